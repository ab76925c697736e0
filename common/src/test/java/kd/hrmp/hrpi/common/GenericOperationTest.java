/*
 * Checks how generic save, delete and discard requests are built from parameter maps, how the
 * operation context gathers errors per entity, and the shape of success and failure results.
 * persons() and saveParam() build save parameters from test person collections. The later tests
 * build their parameter maps inline or add error data straight to the context.
 */
package kd.hrmp.hrpi.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.hrmp.hrpi.common.generic.context.PersonGenericContext;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericDeleteEntity;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericDiscardEntity;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericSaveEntity;
import kd.hrmp.hrpi.common.generic.enums.PersonGenericOperateTypeEnums;
import kd.hrmp.hrpi.common.generic.result.PersonGenericResult;
import kd.hrmp.hrpi.common.util.ResultUtils;

/** Generic operation requests, their context and results. */
class GenericOperationTest {

    /**
     * A typed collection carries the test_person type and an untyped one carries none. Every row
     * is a test_person record holding only its id.
     */
    static DynamicObjectCollection persons(boolean typed, long... ids) {
        DynamicObjectCollection coll = typed ? new DynamicObjectCollection(EntityMetadataCache.getDataEntityType("test_person"), null)
            : new DynamicObjectCollection();
        for (long id : ids) {
            DynamicObject dy = new DynamicObject(EntityMetadataCache.getDataEntityType("test_person"));
            dy.set("id", id);
            coll.add(dy);
        }
        return coll;
    }

    /**
     * eventId is given as the text "7", and each unit becomes an immutable single-entry map under
     * "hisDyns". Stream.toList makes the data list immutable too.
     */
    static Map<String, Object> saveParam(boolean mustAllSuccess, DynamicObjectCollection... units) {
        Map<String, Object> param = new HashMap<>();
        param.put("caller", "initialize");
        param.put("mustAllSuccess", mustAllSuccess);
        param.put("eventId", "7");
        param.put("data", Arrays.stream(units).map(unit -> Collections.<String, Object>singletonMap("hisDyns", unit)).toList());
        return param;
    }

    /**
     * Three units are sent: two typed rows, an empty typed unit, and one untyped row. The empty
     * unit is dropped, leaving 2 units whose entity is test_person even for the untyped
     * collection, 3 rows in total, and event id 7 as a Long.
     */
    @Test
    void saveRequestBuildsUnitsAndDropsEmptyOnes() {
        PersonGenericSaveEntity entity = PersonGenericSaveEntity.createPersonGenericEntity(
            saveParam(true, persons(true, 1L, 2L), persons(true), persons(false, 3L)));
        assertEquals(2, entity.getDataSize());
        assertEquals(Arrays.asList("test_person", "test_person"), entity.getEntityNumberList());
        assertEquals(3L, entity.getTotalDataSize());
        assertEquals(7L, entity.getEventId());
        assertTrue(entity.isMustAllSuccess());
        // the later unit of the same entity replaces the earlier one in the map
        assertEquals(1, entity.getHisDyns("test_person").size());
    }

    /**
     * The hrpi_employee unit has an empty boIdList and is skipped, leaving one entity with 2 ids.
     * Without an eventId, the discard request reports null.
     */
    @Test
    void deleteAndDiscardRequestsSkipUnitsWithoutIds() {
        Map<String, Object> param = new HashMap<>();
        param.put("caller", "common");
        param.put("data", Arrays.asList(Map.of("entityNumber", "hrpi_person", "boIdList", Arrays.asList(1L, 2L)),
            Map.of("entityNumber", "hrpi_employee", "boIdList", Collections.emptyList())));
        PersonGenericDeleteEntity delete = PersonGenericDeleteEntity.createPersonGenericEntity(param);
        assertEquals(Collections.singletonList("hrpi_person"), delete.getEntityNumberList());
        assertEquals(2L, delete.getTotalDataSize());
        PersonGenericDiscardEntity discard = PersonGenericDiscardEntity.createPersonGenericEntity(param);
        assertEquals(1, discard.getDataSize());
        assertNull(discard.getEventId());
    }

    /**
     * A freshly initialised context has no failures, no error infos and no result data.
     */
    @Test
    void contextCollectsErrorsPerEntityAndBuildsResults() {
        PersonGenericSaveEntity entity = PersonGenericSaveEntity.createPersonGenericEntity(saveParam(false, persons(true, 1L)));
        PersonGenericContext<PersonGenericSaveEntity> ctx = new PersonGenericContext<>();
        ctx.init(entity, false, PersonGenericOperateTypeEnums.SAVEBATCH);
        assertFalse(ctx.hasFailData());
        assertTrue(ctx.getErrorInfos().isEmpty());
        assertNull(ctx.getResultData());

        // Two messages for id 1 are joined as "AB", and a map key becomes its JSON text as the
        // error id, so test_person has 2 error ids. The exception message makes a second info for
        // hrpi_other, which has exceptionMessage but no errorDatas and is listed after
        // test_person.
        ctx.addErrorMsg("test_person", 1L, "A");
        ctx.addErrorMsg("test_person", 1L, "B");
        ctx.addErrorMsg("test_person", Map.of("empnumber", "E1"), "C");
        ctx.addExceptionMessage("hrpi_other", "boom");
        assertTrue(ctx.hasFailData());
        assertEquals(2, ctx.getErrorIds("test_person").size());
        assertTrue(ctx.getErrorIds("test_person").contains("{\"empnumber\":\"E1\"}"));

        List<Map<String, Object>> errorInfos = ctx.getErrorInfos();
        assertEquals(2, errorInfos.size());
        List<Map<String, Object>> errorDatas = (List<Map<String, Object>>) errorInfos.get(0).get("errorDatas");
        assertEquals("AB", errorDatas.get(0).get("errMsg"));
        assertEquals("boom", errorInfos.get(1).get("exceptionMessage"));
        assertFalse(errorInfos.get(1).containsKey("errorDatas"));

        // fail() puts the same error info list under errInfos with the message fail, and ok()
        // returns an empty data map. buildFail leaves data out, while buildSuccess puts its
        // argument there.
        Map<String, Object> fail = PersonGenericResult.fail(errorInfos);
        assertEquals(false, fail.get("success"));
        assertEquals("fail", fail.get("message"));
        assertEquals(errorInfos, fail.get("errInfos"));
        Map<String, Object> ok = PersonGenericResult.ok();
        assertEquals(true, ok.get("success"));
        assertTrue(((Map<?, ?>) ok.get("data")).isEmpty());
        assertFalse(ResultUtils.buildFail("no").containsKey("data"));
        assertEquals(5, ResultUtils.buildSuccess(5).get("data"));
    }
}
