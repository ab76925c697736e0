/*
 * Checks how the transform utility turns stored charge-person records into maps, comma-separated
 * property lists and field copies, using the stub store and the entity metadata. seed() stores
 * organization 10 with a number and name, then a charge record that refers to it. The saved record
 * is kept in charge for every test.
 */
package kd.hrmp.hrpi.business.utils;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.load;
import static kd.hrmp.hrpi.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.stub.Store;
import kd.hrmp.hrpi.business.infrastructure.utils.DynamicTransformUtil;

/** Records of shipped entities become maps and property lists. */
class DynamicTransformUtilTest {

    private DynamicObject charge;

    @BeforeEach
    void seed() {
        Store.clear();
        save("haos_adminorghr", Map.of("id", 10L, "number", "ORG10", "name", "研发部"));
        // charge is the record as returned by save(), carrying the id it was stored under; the
        // copy test reloads it by that id.
        charge = save("hrpi_chargeperson", Map.of("adminorg", 10L, "effdt", date(2024, 1, 1), "ismain", "1",
            "creator", 1L, "datastatus", "1"));
    }

    /**
     * dynamicObjectToMap replaces the adminorg reference with the organization name and leaves out
     * creator. dynamicBaseDataToMap instead gives the reference as adminorg_number and
     * adminorg_name. dynamicAllPropListToMap keeps creator, and passing an ignore set drops ismain
     * and also modifytime.
     */
    @Test
    void referencesBecomeNamesOrNameAndNumber() {
        Map<String, Object> map = DynamicTransformUtil.dynamicObjectToMap(charge);
        assertEquals("研发部", map.get("adminorg"));
        assertEquals("1", map.get("ismain"));
        assertFalse(map.containsKey("creator"));
        List<Map<String, Object>> withNumbers = DynamicTransformUtil.dynamicBaseDataToMap(Collections.singletonList(charge), null);
        assertEquals("ORG10", withNumbers.get(0).get("adminorg_number"));
        assertEquals("研发部", withNumbers.get(0).get("adminorg_name"));
        assertFalse(withNumbers.get(0).containsKey("chargeperson_name"));
        assertTrue(DynamicTransformUtil.dynamicAllPropListToMap(Collections.singletonList(charge)).get(0).containsKey("creator"));
        Map<String, Object> ignoring = DynamicTransformUtil.dynamicObjectToMap(charge, new HashSet<>(Arrays.asList("ismain")));
        assertFalse(ignoring.containsKey("ismain") || ignoring.containsKey("modifytime"));
    }

    /**
     * getDynamicPropString lists the entity's fields by their plain names, with no id-suffixed
     * reference columns and no creator. getAllDbPropString adds creator.
     */
    @Test
    void propertyStringsComeFromMetadata() {
        List<String> props = Arrays.asList(DynamicTransformUtil.getDynamicPropString("hrpi_chargeperson").split(","));
        assertTrue(props.containsAll(Arrays.asList("id", "adminorg", "effdt", "datastatus")));
        assertFalse(props.contains("adminorg_id") || props.contains("creator"));
        List<String> all = Arrays.asList(DynamicTransformUtil.getAllDbPropString("hrpi_chargeperson").split(","));
        assertTrue(all.containsAll(Arrays.asList("id", "adminorg", "creator")));
        assertFalse(all.contains("adminorg_id"));
    }

    /**
     * The copy keeps the target's own id 5, takes adminorg and ismain from the source, and leaves
     * creator unset, so it reads as 0.
     */
    @Test
    void sameFieldsAreCopiedExceptIdentityAndAudit() {
        DynamicObject target = new DynamicObject(charge.getDynamicObjectType());
        target.set("id", 5L);
        DynamicTransformUtil.wrapSameFieldFromSourceForInit(target, load("hrpi_chargeperson", charge.getLong("id")));
        assertEquals(5L, target.getLong("id"));
        assertEquals(10L, target.getLong("adminorg.id"));
        assertEquals("1", target.getString("ismain"));
        assertEquals(0L, target.getLong("creator_id"));

        // The rows are HashMap copies because mergeMap writes into them and Map.of maps are
        // immutable. The tuple pairs the key to write with values looked up by person_id, so
        // person 2, absent from the value map, gets no photo.
        List<Map<String, Object>> rows = Arrays.asList(new HashMap<>(Map.of("person_id", 1L)), new HashMap<>(Map.of("person_id", 2L)));
        DynamicTransformUtil.mergeMap(rows, new Tuple<>("photo", Map.of(1L, "a.png")));
        assertEquals("a.png", rows.get(0).get("photo"));
        assertNull(rows.get(1).get("photo"));
    }
}
