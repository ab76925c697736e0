/*
 * Tests adding, removing and modifying charge persons through ChargeApplicationImpl and
 * ChargePersonServiceContext, and checks the effects on position leader flags, on log records and
 * on the log texts. Each test reseeds the store through ChargeData.seed, whose argument sets Li's
 * position type, and then checks stored records rather than return values where it can.
 */
package kd.hrmp.hrpi.business.charge;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.load;
import static kd.hrmp.hrpi.business.TestData.save;
import static kd.hrmp.hrpi.business.charge.ChargeData.LI_DEPEMP;
import static kd.hrmp.hrpi.business.charge.ChargeData.LI_POSITION;
import static kd.hrmp.hrpi.business.charge.ChargeData.ORG;
import static kd.hrmp.hrpi.business.charge.ChargeData.ZHANG_DEPEMP;
import static kd.hrmp.hrpi.business.charge.ChargeData.ZHANG_POSITION;
import static kd.hrmp.hrpi.business.charge.ChargeData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hrmp.hrpi.business.application.impl.charge.ChargeApplicationImpl;
import kd.hrmp.hrpi.business.application.impl.charge.ChargePersonParam;
import kd.hrmp.hrpi.business.application.impl.charge.ChargePersonServiceContext;
import kd.hrmp.hrpi.business.domian.service.impl.ChargeServiceImpl;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/** Charge persons through the application layer: leader flags on positions, logs and their texts. */
class ChargeApplicationImplTest {

    private final HRBaseServiceHelper chargeHelper = new HRBaseServiceHelper("hrpi_chargeperson");
    private final HRBaseServiceHelper logHelper = new HRBaseServiceHelper("hrpi_chargepersonlog");

    /**
     * Builds an unsaved main charge-person row for the given org and dep-employee, effective from
     * 2024-01-01 with the maximum end date.
     */
    private DynamicObject charge(long orgId, long depEmpId) {
        DynamicObject dy = chargeHelper.generateEmptyDynamicObject();
        dy.set("adminorg", orgId);
        dy.set("chargeperson", depEmpId);
        dy.set("effdt", date(2024, 1, 1));
        dy.set("leffdt", HRBaseUtils.getMaxEndDate());
        dy.set("ismain", "1");
        return dy;
    }

    private void add(boolean isGroupLog, DynamicObject... charges) {
        // The boolean before isGroupLog is true in every call of this test; only the group-log
        // flag varies.
        new ChargeApplicationImpl().addChargePerson(
            new ChargePersonParam(Arrays.asList(charges), ChangeSourceEnum.MANUAL_ENTRY, true, isGroupLog));
    }

    @Test
    void leaderFlagGoesToPositionsOfPersonsInTheirOwnOrg() {
        // Li's position type is seeded as "1", so his position is expected to stay without the
        // leader flag.
        ChargeData.seed("1");
        // Zhang belongs to the org; Li's position type "1" is not synced
        add(true, charge(ORG, ZHANG_DEPEMP), charge(ORG, LI_DEPEMP));
        DynamicObject position = load("hbpm_positionhr", ZHANG_POSITION);
        assertTrue(position.getBoolean("isleader"));
        assertEquals(date(2024, 1, 1), position.getDate("leaderdate"));
        // Zhang is charge person of his own org, so no leader org is expected on his position: 0.
        assertEquals(0L, position.getLong("leaderorg"));
        assertFalse(load("hbpm_positionhr", LI_POSITION).getBoolean("isleader"));

        // Removal uses a new, unsaved row with the same org and dep-employee, and is expected to
        // clear the flag.
        new ChargeApplicationImpl().removeChargePerson(new ChargePersonParam(
            Collections.singletonList(charge(ORG, ZHANG_DEPEMP)), ChangeSourceEnum.MANUAL_ENTRY, true));
        assertFalse(load("hbpm_positionhr", ZHANG_POSITION).getBoolean("isleader"));
    }

    @Test
    void externalDepartmentLeaderFollowsTheConfigSwitch() {
        // Li's type is "0" here, so only the config switch decides.
        ChargeData.seed("0");
        // With outerdeptchargeperson "0", Li, who belongs to org 20, is expected not to be flagged
        // as leader of org 10.
        save("haos_odcconfigparam", Map.of("number", "outerdeptchargeperson", "paramvalue", "0"));
        // Li belongs to org 20, so org 10 is an external department for him
        add(true, charge(ORG, LI_DEPEMP));
        assertFalse(load("hbpm_positionhr", LI_POSITION).getBoolean("isleader"));

        // Reseeding clears the store, so the earlier config row and charge record are gone before
        // switch "1" is saved.
        ChargeData.seed("0");
        save("haos_odcconfigparam", Map.of("number", "outerdeptchargeperson", "paramvalue", "1"));
        add(true, charge(ORG, LI_DEPEMP));
        DynamicObject position = load("hbpm_positionhr", LI_POSITION);
        assertTrue(position.getBoolean("isleader"));
        // For an org outside his own, the position records that org as leaderorg: 10.
        assertEquals(ORG, position.getLong("leaderorg"));
    }

    @Test
    void logsAreGroupedByOrgAndDateOrWrittenPerPerson() {
        ChargeData.seed("0");
        // Without grouping, one log per person: 2.
        add(false, charge(ORG, ZHANG_DEPEMP), charge(ORG, LI_DEPEMP));
        assertEquals(2, logHelper.query("id", null).length);
        // Grouped, the two org-10 rows share one log and the org-20 row gets its own, adding 2 for
        // a total of 4.
        add(true, charge(ORG, ZHANG_DEPEMP), charge(ORG, LI_DEPEMP), charge(ChargeData.OTHER_ORG, LI_DEPEMP));
        assertEquals(4, logHelper.query("id", null).length);
    }

    @Test
    void checkedModifyWithoutChangeDoesNothing() {
        ChargeData.seed("0");
        DynamicObject charge = charge(ORG, ZHANG_DEPEMP);
        add(true, charge);
        // Reloads the saved row so it is passed unchanged; null is expected, and no extra charge
        // record appears.
        DynamicObject same = load("hrpi_chargeperson", charge.getLong("id"));
        assertNull(ChargeServiceImpl.getInstance().modifyChargePerson(same));
        assertEquals(1, chargeHelper.query("id", null).length);
    }

    @Test
    void logContentNamesOperationPersonsAndChangedFields() {
        ChargeData.seed("0");
        // Builds the state through the context: both persons added on 2024-01-01, Zhang's record
        // modified to 2024-02-01, then Li removed on 2024-03-01.
        List<Long> ids = new ChargePersonServiceContext(Arrays.asList(
            row("0", "adminorg", ORG, "person", 100L, "depemp", ZHANG_DEPEMP, "effdt", date(2024, 1, 1)),
            row("0", "adminorg", ORG, "person", 101L, "depemp", LI_DEPEMP, "effdt", date(2024, 1, 1))))
            .setChargePerson(ChangeSourceEnum.MANUAL_ENTRY);
        new ChargePersonServiceContext(Collections.singletonList(
            row("2", "id", ids.get(0), "chargeperson", ZHANG_DEPEMP, "effdt", date(2024, 2, 1))))
            .setChargePerson(ChangeSourceEnum.MANUAL_ENTRY);
        new ChargePersonServiceContext(Collections.singletonList(
            row("1", "adminorg", ORG, "depemp", LI_DEPEMP, "effdt", date(2024, 3, 1))))
            .setChargePerson(ChangeSourceEnum.MANUAL_ENTRY);

        // Logs are read in operatetype order, so indexes 0, 1 and 2 are the add ("0"), remove
        // ("1") and modify ("2") logs.
        DynamicObjectCollection pageData = logHelper.queryOriginalCollection("id", null, "operatetype");
        Map<Long, String> content = new ChargeApplicationImpl().getLogContent(pageData);
        // The add text lists both person names after the operation.
        assertEquals("新增负责人：张三、李四", content.get(pageData.get(0).getLong("id")));
        assertEquals("解除负责人：李四", content.get(pageData.get(1).getLong("id")));
        // The modify text names the person and the changed field with its old and new dates,
        // ending with the full-width semicolon.
        assertEquals("修改负责人张三：生效日期由2024-01-01变更为2024-02-01；", content.get(pageData.get(2).getLong("id")));
    }
}
