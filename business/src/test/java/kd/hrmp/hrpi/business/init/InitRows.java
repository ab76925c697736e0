/*
 * Builds import rows for an init service and runs the service on them, then maps each output
 * message back to its row id. Every row gets an id-mapping entry from its id to {id + 1000}, and
 * run subtracts 1000 from each message key. The two offsets must stay equal, or messages land on
 * the wrong rows. seedEmployees clears the store before saving, so it must run before any other
 * seeding in a test.
 */
package kd.hrmp.hrpi.business.init;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.save;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.stub.Store;
import kd.hr.hbp.common.init.InitInParam;
import kd.hr.hbp.common.init.InitOutMessage;

/** Import rows and a run of an init service as the host's init framework does it. */
final class InitRows {
    /**
     * Rows in insertion order, handed to the service under "data".
     */
    final List<DynamicObject> rows = new ArrayList<>();
    /**
     * Row id to its set of mid-table ids; row 21, for example, maps to {1021}.
     */
    final Map<Long, HashSet<Long>> idMapping = new HashMap<>();
    private final String entity;

    InitRows(String entity) {
        this.entity = entity;
    }

    /** Employees E001 (id 1, person 100) and E002 (id 2, person 101), serving since 2020. */
    static void seedEmployees() {
        // Wipes every stored entity, so anything seeded before this call is lost.
        Store.clear();
        for (long i = 0; i < 2; i++) {
            save("hrpi_person", Map.of("id", 100L + i, "name", "P" + i));
            // Loop index i gives employee id 1+i, number E00(1+i) and person 100+i, so E001 maps
            // to 1/100 and E002 to 2/101.
            save("hrpi_employee", Map.of("id", 1L + i, "empnumber", "E00" + (1 + i), "person", 100L + i,
                "startdate", date(2020, 1, 1), "enddate", date(2999, 12, 31)));
        }
    }

    /** A labour relation status of the period and category, allowing the type. */
    static void seedLaborStatus(long id, long period, long category, long typeId) {
        save("hbss_laborreltype", Map.of("id", typeId));
        DynamicObject status = save("hbss_laborrelstatus", Map.of("id", id, "labrelstatusprd", period, "labrelstatuscls", category));
        // The status is saved first to obtain a stored object; the allowed type is then added to
        // its laborreltype collection and the status is saved again.
        status.getDynamicObjectCollection("laborreltype").addNew().set("fbasedataid", typeId);
        new kd.hr.hbp.business.servicehelper.HRBaseServiceHelper("hbss_laborrelstatus").saveOne(status);
    }

    DynamicObject row(long id, String empNumber, Object... keyValues) {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        row.set("id", id);
        row.set("empnumber", empNumber);
        // keyValues alternates a String field name with its value; an odd length makes keyValues[i
        // + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            row.set((String) keyValues[i], keyValues[i + 1]);
        }
        rows.add(row);
        idMapping.put(id, new HashSet<>(List.of(id + 1000)));
        return row;
    }

    /**
     * Builds a new map on each call, but validate and save both receive the same row list and
     * mapping.
     */
    Map<String, Object> dysMap() {
        Map<String, Object> dysMap = new HashMap<>();
        dysMap.put("data", rows);
        dysMap.put("idmapping", idMapping);
        return dysMap;
    }

    /** Validate, then save; the outcome per row id. */
    Map<Long, InitOutMessage> run(HRPICommonInitService service, long batch, String targetEntity) {
        // Batch and target entity are set before validation, which the init calls below read.
        service.setInitInParam(new InitInParam(batch, targetEntity));
        // Validation runs before save, each called with an empty first map.
        service.businessValidate(new HashMap<>(), dysMap());
        service.businessSave(new HashMap<>(), dysMap());
        Map<Long, InitOutMessage> byRow = new HashMap<>();
        // Message keys are mid-table ids, so subtracting 1000 recovers the row id; for example,
        // 1021 becomes 21.
        service.getInitOutParam().getData().forEach((midId, msg) -> byRow.put(midId - 1000, msg));
        return byRow;
    }
}
