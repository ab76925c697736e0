/*
 * Tests ChargePersonServiceContext batches of maps, where operatetype "0" adds, "1" removes and
 * "2" modifies charge persons, on the ChargeData seed with Li's position type "0". add() creates
 * Zhang's and Li's records for org 10 from 2024-01-01, with change source 1010 on Zhang's row and
 * ismain "0" on Li's. Assertions read back hrpi_chargeperson rows, hrpi_chargepersonlog rows and
 * the users' entryentity rows.
 */
package kd.hrmp.hrpi.business.charge;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.load;
import static kd.hrmp.hrpi.business.charge.ChargeData.LI_DEPEMP;
import static kd.hrmp.hrpi.business.charge.ChargeData.ORG;
import static kd.hrmp.hrpi.business.charge.ChargeData.ZHANG_DEPEMP;
import static kd.hrmp.hrpi.business.charge.ChargeData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hrmp.hrpi.business.application.impl.charge.ChargePersonServiceContext;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/** Charge persons added, removed and modified in batch, as a calling application does it. */
class ChargePersonServiceContextTest {

    private final HRBaseServiceHelper chargeHelper = new HRBaseServiceHelper("hrpi_chargeperson");
    private final HRBaseServiceHelper logHelper = new HRBaseServiceHelper("hrpi_chargepersonlog");

    @BeforeEach
    void seed() {
        ChargeData.seed("0");
    }

    private List<Long> add() {
        return new ChargePersonServiceContext(Arrays.asList(
            row("0", "adminorg", ORG, "person", 100L, "depemp", ZHANG_DEPEMP, "effdt", date(2024, 1, 1), "changesource", 1010L),
            row("0", "adminorg", ORG, "person", 101L, "depemp", LI_DEPEMP, "effdt", date(2024, 1, 1), "ismain", "0")))
            .setChargePerson(ChangeSourceEnum.MANUAL_ENTRY);
    }

    /**
     * A user is in charge when one of its entryentity rows has department 10 with isincharge set;
     * user ids are person id + 2000.
     */
    private boolean inCharge(long userId) {
        return load("bos_user", userId).getDynamicObjectCollection("entryentity").stream()
            .anyMatch(row -> row.getLong("dpt.id") == ORG && row.getBoolean("isincharge"));
    }

    @Test
    void addStoresEffectiveRecordsOneGroupLogAndMarksUsers() {
        List<Long> ids = add();
        assertEquals(2, ids.size());
        DynamicObject zhang = load("hrpi_chargeperson", ids.get(0));
        // An added record has datastatus "1", the maximum leffdt, and ismain "1" when the row
        // gives none.
        assertEquals("1", zhang.getString("datastatus"));
        assertEquals(HRBaseUtils.getMaxEndDate(), zhang.getDate("leffdt"));
        assertEquals("1", zhang.getString("ismain"));
        assertEquals("0", load("hrpi_chargeperson", ids.get(1)).getString("ismain"));
        // pernontsprop resolves from person 100 to the seeded 1100.
        assertEquals(1100L, zhang.getLong("pernontsprop.id"));
        assertEquals("张三", zhang.getString("chargeperson.person.name"));

        DynamicObject[] logs = logHelper.query("id", null);
        // Both additions share one log with two persons, carrying the change source 1010 given on
        // Zhang's row.
        assertEquals(1, logs.length);
        assertEquals("0", logs[0].getString("operatetype"));
        assertEquals(2, logs[0].getDynamicObjectCollection("person").size());
        assertEquals(1010L, logs[0].getLong("changesource.id"));
        // Users 2100 and 2101 belong to persons 100 and 101.
        assertTrue(inCharge(2100L));
        assertTrue(inCharge(2101L));
    }

    @Test
    void removeEndsRecordsAndUnmarksUsers() {
        add();
        // Zhang's end, 2024-06-30, lies after his 2024-01-01 start; Li's, 2023-12-31, lies before
        // it.
        List<Long> removed = new ChargePersonServiceContext(Arrays.asList(
            row("1", "adminorg", ORG, "depemp", ZHANG_DEPEMP, "effdt", date(2024, 6, 30)),
            row("1", "adminorg", ORG, "depemp", LI_DEPEMP, "effdt", date(2023, 12, 31))))
            .setChargePerson(ChangeSourceEnum.MANUAL_ENTRY);
        assertEquals(2, removed.size());
        DynamicObject[] ended = chargeHelper.query("id", new QFilter[]{new QFilter("chargeperson", "=", ZHANG_DEPEMP)});
        // Ended within its period: status "2", with leffdt set to the given date.
        assertEquals("2", ended[0].getString("datastatus"));
        assertEquals(date(2024, 6, 30), ended[0].getDate("leffdt"));
        DynamicObject[] discarded = chargeHelper.query("id", new QFilter[]{new QFilter("chargeperson", "=", LI_DEPEMP)});
        // Ended before it took effect: status "-2".
        assertEquals("-2", discarded[0].getString("datastatus"));
        // The add log plus one remove log gives 2.
        assertEquals(2, logHelper.query("id", null).length);
        assertFalse(inCharge(2100L));
        // nothing effective is left to remove
        assertTrue(new ChargePersonServiceContext(Collections.singletonList(
            row("1", "adminorg", ORG, "depemp", ZHANG_DEPEMP, "effdt", date(2024, 7, 1))))
            .setChargePerson(ChangeSourceEnum.MANUAL_ENTRY).isEmpty());
    }

    @Test
    void modifyKeepsOldVersionAndLogsTheChangedFields() {
        long id = add().get(0);
        // Modify passes the existing id with a new effdt, ismain and change source.
        List<Long> modified = new ChargePersonServiceContext(Collections.singletonList(
            row("2", "id", id, "chargeperson", ZHANG_DEPEMP, "effdt", date(2024, 2, 1), "ismain", "0", "changesource", 1010L)))
            .setChargePerson(ChangeSourceEnum.MANUAL_ENTRY);
        // The returned id is that of the modified record, not of its new version.
        assertEquals(Collections.singletonList(id), modified);
        // The old version gets status "-2", while one new effective row with a different id holds
        // the changed values.
        assertEquals("-2", load("hrpi_chargeperson", id).getString("datastatus"));
        DynamicObject[] current = chargeHelper.query("id", new QFilter[]{new QFilter("chargeperson", "=", ZHANG_DEPEMP),
            new QFilter("datastatus", "=", "1")});
        assertEquals(1, current.length);
        assertNotEquals(id, current[0].getLong("id"));
        assertEquals(date(2024, 2, 1), current[0].getDate("effdt"));
        assertEquals("0", current[0].getString("ismain"));

        DynamicObject[] modifyLogs = logHelper.query("id", new QFilter[]{new QFilter("operatetype", "=", "2")});
        assertEquals(1, modifyLogs.length);
        // The modify log holds two entryentity rows, the first pointing back to the old record
        // through beforecharge.
        assertEquals(2, modifyLogs[0].getDynamicObjectCollection("entryentity").size());
        assertEquals(id, modifyLogs[0].getDynamicObjectCollection("entryentity").get(0).getLong("beforecharge.id"));
    }
}
