/*
 * Exercises the common helpers: redundancy relations between entities, the init message and field
 * utilities, day-level date differences, map and record value readers, the superior entity's
 * grouping methods, the employee-number-and-start-date key and filter, and several enum lookups.
 * Records are plain dynamic objects built from test entity metadata through dy(), and dates come
 * from date(), so nothing is read from a store.
 */
package kd.hrmp.hrpi.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.init.InitOutParam;
import kd.hrmp.hrpi.common.entity.SuperiorEntity;
import kd.hrmp.hrpi.common.enums.BlackListPageEnum;
import kd.hrmp.hrpi.common.enums.BloodTypeWithIdEnum;
import kd.hrmp.hrpi.common.enums.BosGenderEnum;
import kd.hrmp.hrpi.common.enums.SyncEnum;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericRedundancyRelate;
import kd.hrmp.hrpi.common.generic.entity.reentry.EmpnumberAndStartDateEntity;
import kd.hrmp.hrpi.common.util.HRPIDynamicObjectUtil;
import kd.hrmp.hrpi.common.util.HRPIMapUtils;
import kd.hrmp.hrpi.common.util.InitValidateUtil;
import kd.hrmp.hrpi.common.util.PersonGenericRedundancyUtil;
import kd.hrmp.hrpi.common.util.PersonGenericUtil;

/** Redundancy relations, init and date helpers, models and enums. */
class CommonUtilTest {

    static DynamicObject dy(String entity) {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
    }

    /**
     * clear() zeroes every field first, so only the given hour is set and minutes, seconds and
     * milliseconds are zero. The month is lowered by one because Calendar months start at zero;
     * for example, date(2024, 1, 2, 1) is 2 January 2024 at 01:00.
     */
    static Date date(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0);
        return calendar.getTime();
    }

    /**
     * hrpi_person feeds two targets in this order, and hrpi_pernontsprop is the target of two
     * relations. An entity with no relation gives null rather than an empty list.
     */
    @Test
    void redundancyRelationsAreGroupedBySourceAndTarget() {
        List<String> targets = PersonGenericRedundancyUtil.getSourceRedundancyRelateMap("hrpi_person").stream()
            .map(PersonGenericRedundancyRelate::getRedundancyEntityNumber).collect(Collectors.toList());
        assertEquals(Arrays.asList("hspm_ermanfile", "hrpi_pernontsprop"), targets);
        assertEquals(2, PersonGenericRedundancyUtil.getRedundancyRelateMap("hrpi_pernontsprop").size());
        assertNull(PersonGenericRedundancyUtil.getSourceRedundancyRelateMap("hrpi_unknown"));
    }

    @Test
    void initMessagesKeepFirstErrorAndSkipUnmappedRows() {
        // The four-argument call registers row 1, and later messages for it are appended, giving "
        // E1;E2;" and a failed row. Row 0 was never registered, so its message is dropped, and a
        // null id throws NullPointerException.
        InitOutParam out = new InitOutParam();
        InitValidateUtil.addMsg(out, 1L, "10", "");
        InitValidateUtil.addMsg(out, 1L, "E1;");
        InitValidateUtil.addMsg(out, 1L, "E2;");
        InitValidateUtil.addMsg(out, 0L, "ignored");
        assertFalse(out.getData().get(1L).getSuccess());
        assertEquals(" E1;E2;", out.getData().get(1L).getMessage());
        assertFalse(out.getData().containsKey(0L));
        assertThrows(NullPointerException.class, () -> InitValidateUtil.addMsg(out, null, "x"));

        // Row 2 is registered without a message, and rows 1 and 2 are put in the same group. After
        // the group check row 2 no longer reports a good status, while the unknown id 3 does.
        InitValidateUtil.addMsg(out, 2L, "20", null);
        Map<String, List<Map<String, Object>>> groups = new HashMap<>();
        groups.put("E001", Arrays.asList(Map.of("id", 1L), Map.of("id", 2L)));
        InitValidateUtil.validateOtherGroupData(out, groups, Map.of(1L, "E001", 2L, "E001"));
        assertFalse(InitValidateUtil.checkDateStatus(out.getData(), 2L));
        assertTrue(InitValidateUtil.checkDateStatus(out.getData(), 3L));
        // The overload taking a record and an empty map reports false for row 5.
        DynamicObject row = dy("test_person");
        row.set("id", 5L);
        assertFalse(InitValidateUtil.checkDateStatus(out.getData(), new HashMap<>(), row));
    }

    @Test
    void initFieldsAndEmptinessOfRows() {
        // A new record has every field null. A name of one blank still counts as empty, but number
        // set to an empty string makes the row no longer all-null.
        DynamicObject row = dy("test_person");
        assertTrue(InitValidateUtil.isAllPropNull(new String[]{"name", "number"}, row));
        row.set("name", new LocaleString(" "));
        assertTrue(InitValidateUtil.isAllPropNull(new String[]{"name"}, row));
        row.set("number", "");
        assertFalse(InitValidateUtil.isAllPropNull(new String[]{"name", "number"}, row));
        // Sets the common init fields to initstatus 0 and initdatasource 1.
        InitValidateUtil.wrapCommonFieldInit(row);
        assertEquals("0", row.getString("initstatus"));
        assertEquals("1", row.getString("initdatasource"));
        DynamicObject target = dy("test_person");
        // An unknown field name is skipped without error, and the empty number is copied as is.
        InitValidateUtil.wrapPropsFromSourceToDy(new String[]{"nosuchfield", "number"}, row, target);
        assertEquals("", target.getString("number"));
    }

    /**
     * 2024-01-02 01:00 and 2024-01-01 23:00 are two hours apart but lie on adjacent days, so the
     * difference is one full day of 86,400,000 ms. Swapping the arguments negates it, and a null
     * date throws KDBizException.
     */
    @Test
    void dateDiffIgnoresTimeOfDayAndRefusesNull() {
        assertEquals(86_400_000L, PersonGenericUtil.dateDiff(date(2024, 1, 2, 1), date(2024, 1, 1, 23)));
        assertEquals(-86_400_000L, PersonGenericUtil.dateDiff(date(2024, 1, 1, 23), date(2024, 1, 2, 1)));
        assertThrows(KDBizException.class, () -> PersonGenericUtil.dateDiff(null, new Date()));
    }

    /**
     * "12" reads as 12, while "1.0" and a null map both fall back to 0. An empty map is not
     * reported as not empty.
     */
    @Test
    void mapAndObjectHelpers() {
        Map<String, Object> map = new HashMap<>();
        map.put("a", "12");
        map.put("b", "1.0");
        assertEquals(12L, HRPIMapUtils.getLongValueFromMap(map, "a"));
        assertEquals(0L, HRPIMapUtils.getLongValueFromMap(map, "b"));
        assertEquals(0L, HRPIMapUtils.getLongValueFromMap(null, "a"));
        assertFalse(HRPIMapUtils.isNotEmpty(new HashMap<>()));

        // A set reference field reads back as its id 100, and the unset id reads as 0. Only the
        // text true counts as true.
        DynamicObject superior = dy("test_superior");
        superior.set("depemp", 100L);
        assertEquals(100L, HRPIDynamicObjectUtil.getBasicDataValue(superior, "depemp"));
        assertEquals(0L, HRPIDynamicObjectUtil.getBasicDataValue(superior, "id"));
        assertTrue(HRPIDynamicObjectUtil.booleanValueIsTrue("true"));
        assertFalse(HRPIDynamicObjectUtil.booleanValueIsTrue("yes"));
    }

    /**
     * Both records share id 1, depemp 100 and reporttype 5, but only effective has business status
     * 1. The effective-only methods keep just that record, keyed "100-5" by depemp and reporttype,
     * or "100-5-200" with the superior added. The all-records map holds both under "100-5", and
     * the map by id returns effective. An entity built with no arguments gives an empty list.
     */
    @Test
    void superiorTransfersKeepEffectiveRecords() {
        DynamicObject effective = dy("test_superior");
        effective.set("id", 1L);
        effective.set("businessstatus", "1");
        effective.set("depemp", 100L);
        effective.set("reporttype", 5L);
        effective.set("superiordepemp", 200L);
        DynamicObject ended = dy("test_superior");
        ended.set("id", 1L);
        ended.set("businessstatus", "2");
        ended.set("depemp", 100L);
        ended.set("reporttype", 5L);
        SuperiorEntity entity = new SuperiorEntity(new DynamicObject[]{effective, ended}, null);
        entity.setDepEmpDys(new DynamicObject[]{effective, ended});
        assertEquals(1, entity.transferEffectSuperToList().size());
        assertEquals(Collections.singleton("100-5"), entity.transferEffectSuperToLatMap().keySet());
        assertEquals(2, entity.transferSuperToLatMap().get("100-5").size());
        assertEquals(Collections.singleton("100-5-200"), entity.transferEffectSuperThreeLatMap().keySet());
        assertEquals(effective, entity.transferDemEmpToMap().get(1L));
        assertTrue(new SuperiorEntity().transferEffectSuperToList().isEmpty());
    }

    /**
     * The key built from a record equals the key built from its number and start date. The filter
     * matches whole number-and-date pairs: other shares E1 with first but has a different start
     * date, so it is refused. An empty set gives no filter at all.
     */
    @Test
    void employeeNumberAndStartDateKeysAndFilter() {
        DynamicObject first = dy("test_person");
        first.set("empnumber", "E1");
        first.set("startdate", date(2024, 1, 1, 0));
        DynamicObject second = dy("test_person");
        second.set("empnumber", "E2");
        second.set("startdate", date(2024, 2, 1, 0));
        DynamicObject other = dy("test_person");
        other.set("empnumber", "E1");
        other.set("startdate", date(2024, 3, 1, 0));
        assertEquals(EmpnumberAndStartDateEntity.getKey("E1", date(2024, 1, 1, 0)), EmpnumberAndStartDateEntity.getKey(first));
        QFilter filter = EmpnumberAndStartDateEntity.getEmpQfilter(new HashSet<>(Arrays.asList(
            EmpnumberAndStartDateEntity.buildEmp(first), EmpnumberAndStartDateEntity.buildEmp(second))));
        assertTrue(filter.test(first));
        assertTrue(filter.test(second));
        assertFalse(filter.test(other));
        assertNull(EmpnumberAndStartDateEntity.getEmpQfilter(new HashSet<>()));
    }

    /**
     * SyncEnum has 12 codes, including directorupdate. An unknown blacklist key gives an empty
     * string, and a null key gives no enum. The blood type id lookup gives null for an empty code.
     * The gender conversion maps 1020 to 2, and an unmapped id such as 99 to 0.
     */
    @Test
    void enumLookups() {
        assertTrue(SyncEnum.getAllCode().contains("directorupdate"));
        assertEquals(12, SyncEnum.getAllCode().size());
        assertEquals("邮箱", BlackListPageEnum.getValueByKey("email"));
        assertEquals("", BlackListPageEnum.getValueByKey("nosuch"));
        assertNull(BlackListPageEnum.getEnumByKey(null));
        assertEquals(1030L, BloodTypeWithIdEnum.getId("1"));
        assertNull(BloodTypeWithIdEnum.getId(""));
        assertEquals(2, BosGenderEnum.hRGenderConvert2BosGender(1020L));
        assertEquals(0, BosGenderEnum.hRGenderConvert2BosGender(99L));
    }
}
