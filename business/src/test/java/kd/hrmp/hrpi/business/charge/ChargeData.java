/*
 * Seeds a fresh store for the charge-person tests: two orgs, two positions, and two persons, each
 * with an hrpi_pernontsprop record, a dep-employee record and a user. Ids are fixed so that tests
 * can refer to them: person p has pernontsprop p + 1000 and user p + 2000, so Zhang (100) gets
 * 1100 and 2100, Li (101) gets 1101 and 2101.
 */
package kd.hrmp.hrpi.business.charge;

import static kd.hrmp.hrpi.business.TestData.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.stub.Store;

/** Two orgs, positions, and persons Zhang (org 10) and Li (org 20) with their users. */
final class ChargeData {
    static final long ORG = 10L;
    static final long OTHER_ORG = 20L;
    static final long ZHANG_DEPEMP = 300L;
    static final long LI_DEPEMP = 301L;
    static final long ZHANG_POSITION = 400L;
    static final long LI_POSITION = 401L;

    private ChargeData() {
    }

    /**
     * Clears the store first, so every call starts from these records only; liPositionType becomes
     * Li's apositiontype.
     */
    static void seed(String liPositionType) {
        Store.clear();
        save("haos_adminorghr", Map.of("id", ORG, "number", "ORG10", "name", "研发部"));
        save("haos_adminorghr", Map.of("id", OTHER_ORG, "number", "ORG20", "name", "财务部"));
        save("hbpm_positionhr", Map.of("id", ZHANG_POSITION, "number", "P400"));
        save("hbpm_positionhr", Map.of("id", LI_POSITION, "number", "P401"));
        person(100L, "张三", ZHANG_DEPEMP, ORG, ZHANG_POSITION, "0");
        person(101L, "李四", LI_DEPEMP, OTHER_ORG, LI_POSITION, liPositionType);
    }

    private static void person(long personId, String name, long depEmpId, long orgId, long positionId, String positionType) {
        save("hrpi_person", Map.of("id", personId, "number", "P" + personId, "name", name));
        save("hrpi_pernontsprop", Map.of("id", personId + 1000, "person", personId));
        save("hrpi_depemp", Map.of("id", depEmpId, "person", personId, "adminorg", orgId, "position", positionId,
            "apositiontype", positionType));
        save("bos_user", Map.of("id", personId + 2000, "name", name, "personid", personId));
    }

    static Map<String, Object> row(String operateType, Object... keyValues) {
        Map<String, Object> row = new HashMap<>();
        row.put("operatetype", operateType);
        // Reads keyValues as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }
}
