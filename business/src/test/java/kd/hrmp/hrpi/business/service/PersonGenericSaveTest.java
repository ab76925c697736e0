/*
 * Drives the person generic service's batch save with one unit of history rows per entity. It
 * checks which rows the per-entity validations refuse, what ends up stored, and how the
 * mustAllSuccess flag changes that. Each test fills the shared units list through unit(), sends it
 * with saveBatch(), then reads refusals back with errorOf() and stored rows with stored(). seed()
 * runs first so that the person every row points to exists.
 */
package kd.hrmp.hrpi.business.service;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.stub.Store;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.domian.service.impl.generic.PersonGenericServiceImpl;

/** The generic person save with its checks. */
class PersonGenericSaveTest {

    /**
     * Holds the units collected by unit() and handed by reference to saveBatch(); each entry maps
     * "hisDyns" to one entity's collection. JUnit makes a fresh test instance per test, so the
     * list starts empty each time, but within a test it must be cleared before a second batch.
     */
    private final List<Map<String, Object>> units = new ArrayList<>();

    @BeforeEach
    void seed() {
        // Empties the stub store so that rows saved by an earlier test cannot make a missing row
        // look present. Person 100 is the id that unit() puts on every row.
        Store.clear();
        save("hrpi_person", Map.of("id", 100L, "name", "张三"));
    }

    /**
     * Takes rows as triples: an id, comma-separated field names, and an Object[] of values matched
     * to the names by position. For example, 1L, "issuedate,expirationdate", dates(a, b) sets
     * issuedate to a and expirationdate to b. The argument count must be a multiple of three, and
     * each value array must be at least as long as its name list, or an array index fails.
     */
    private void unit(String entity, Object... rows) {
        DynamicObjectCollection coll = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entity), null);
        for (int i = 0; i < rows.length; i += 3) {
            DynamicObject dy = new DynamicObject(coll.getDynamicObjectType());
            dy.set("id", rows[i]);
            dy.set("person", 100L);
            // dates() returns its Date[] typed as Object[], so this cast holds.
            Object[] dates = (Object[]) rows[i + 2];
            String[] fields = ((String) rows[i + 1]).split(",");
            for (int f = 0; f < fields.length; f++) {
                dy.set(fields[f], dates[f]);
            }
            coll.add(dy);
        }
        units.add(Map.of("hisDyns", coll));
    }

    private Map<String, Object> saveBatch(boolean mustAllSuccess) {
        Map<String, Object> param = new HashMap<>();
        param.put("caller", "common");
        param.put("mustAllSuccess", mustAllSuccess);
        param.put("data", units);
        return PersonGenericServiceImpl.getInstance().saveBatch(param);
    }

    /**
     * Lets a Date[] travel as one element of unit()'s Object... arguments instead of being spread
     * into them.
     */
    private static Object[] dates(Date... dates) {
        return dates;
    }

    /**
     * Finds the message for one row by matching entityNumber in errInfos and then the row id in
     * errorDatas; it returns null when the row has no entry. The long id is boxed to Long for
     * equals, so an id stored as another number type would never match.
     */
    private static String errorOf(Map<String, Object> result, String entity, long id) {
        for (Map<String, Object> info : (List<Map<String, Object>>) result.get("errInfos")) {
            if (entity.equals(info.get("entityNumber"))) {
                for (Map<String, Object> data : (List<Map<String, Object>>) info.get("errorDatas")) {
                    if (data.get("id").equals(id)) {
                        return (String) data.get("errMsg");
                    }
                }
            }
        }
        return null;
    }

    private static DynamicObject stored(String entity, long id) {
        return new HRBaseServiceHelper(entity).loadSingle(id);
    }

    /**
     * Each entity gets one good row and one bad row. The bad rows are: issue date after expiry
     * (2); admission equal to graduation (4, so equal dates are refused too); birthday and service
     * start both tomorrow (6, with both messages joined); registration after end (8). With
     * mustAllSuccess false the batch reports failure, yet the good rows are stored and the bad
     * ones are not.
     */
    @Test
    void eachEntityCheckRefusesItsBadRowAndTheGoodRowsAreSaved() {
        Date tomorrow = HRDateTimeUtils.addDay(new Date(), 1);
        unit("hrpi_percre", 1L, "issuedate,expirationdate", dates(date(2020, 1, 1), date(2030, 1, 1)),
            2L, "issuedate,expirationdate", dates(date(2030, 1, 2), date(2030, 1, 1)));
        unit("hrpi_pereduexp", 3L, "admissiondate,gradutiondate", dates(date(2010, 9, 1), date(2014, 7, 1)),
            4L, "admissiondate,gradutiondate", dates(date(2014, 7, 1), date(2014, 7, 1)));
        unit("hrpi_pernontsprop", 5L, "birthday,beginservicedate", dates(date(1990, 1, 1), new Date()),
            6L, "birthday,beginservicedate", dates(tomorrow, tomorrow));
        unit("hrpi_perocpqual", 7L, "registratedate,enddate", dates(date(2020, 1, 1), date(2025, 1, 1)),
            8L, "registratedate,enddate", dates(date(2025, 1, 1), date(2020, 1, 1)));

        Map<String, Object> result = saveBatch(false);
        assertEquals(false, result.get("success"));
        assertEquals("证件签发日期必须早于证件有效期至。", errorOf(result, "hrpi_percre", 2L));
        assertNotNull(errorOf(result, "hrpi_pereduexp", 4L));
        assertEquals("出生日期必须早于当前日期。参加工作日期不能晚于当前日期。", errorOf(result, "hrpi_pernontsprop", 6L));
        assertNotNull(errorOf(result, "hrpi_perocpqual", 8L));
        for (long good : new long[]{1L, 3L, 5L, 7L}) {
            assertNull(errorOf(result, "hrpi_percre", good));
        }
        assertNotNull(stored("hrpi_percre", 1L));
        assertNull(stored("hrpi_percre", 2L));
        assertNotNull(stored("hrpi_pernontsprop", 5L));
        assertNull(stored("hrpi_perocpqual", 8L));
    }

    /**
     * Both rows point to person 999, which seed() never stores. The service-length row is refused
     * with the missing-person message, while the non-time property row is saved anyway.
     */
    @Test
    void baseCheckNeedsTheReferencedPersonExceptForNonTimeProperties() {
        unit("hrpi_perserlen", 1L, "joinworktime", dates(date(2020, 1, 1)));
        unit("hrpi_pernontsprop", 2L, "birthday", dates(date(1990, 1, 1)));
        ((DynamicObjectCollection) units.get(0).get("hisDyns")).get(0).set("person", 999L);
        ((DynamicObjectCollection) units.get(1).get("hisDyns")).get(0).set("person", 999L);
        Map<String, Object> result = saveBatch(false);
        assertEquals("人员不存在。", errorOf(result, "hrpi_perserlen", 1L));
        assertNotNull(stored("hrpi_pernontsprop", 2L));
    }

    /**
     * The bad row 2 makes the whole batch fail, and with mustAllSuccess true the good row 1 is not
     * stored either.
     */
    @Test
    void mustAllSuccessSavesNothingOnceOneRowFails() {
        unit("hrpi_percre", 1L, "issuedate,expirationdate", dates(date(2020, 1, 1), date(2030, 1, 1)),
            2L, "issuedate,expirationdate", dates(date(2030, 1, 2), date(2030, 1, 1)));
        assertEquals(false, saveBatch(true).get("success"));
        assertNull(stored("hrpi_percre", 1L));
        // saveBatch() passes this same list, so it must be emptied before the good row is sent
        // alone; otherwise the refused row would fail the second batch too.
        units.clear();
        unit("hrpi_percre", 1L, "issuedate,expirationdate", dates(date(2020, 1, 1), date(2030, 1, 1)));
        assertEquals(true, saveBatch(true).get("success"));
        assertNotNull(stored("hrpi_percre", 1L));
    }
}
