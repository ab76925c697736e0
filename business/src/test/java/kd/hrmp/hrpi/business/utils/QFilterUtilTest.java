/*
 * Checks the query filters built by the filter utility. The time and status filters are tested
 * against in-memory records of the test entity, and the labour relation lookups against rows in
 * the stub store. record() builds a row holding only a start date and an end date.
 */
package kd.hrmp.hrpi.business.utils;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hrmp.hrpi.business.infrastructure.utils.QFilterUtil;

/** Query filters select the right records. */
class QFilterUtilTest {

    private static DynamicObject record(Date start, Date end) {
        DynamicObject dy = new DynamicObject(EntityMetadataCache.getDataEntityType("test_timed"));
        dy.set("startdate", start);
        dy.set("enddate", end);
        return dy;
    }

    /**
     * Type 1 is the only type of class 5 that is enabled and has status C: type 2 is disabled and
     * type 3 belongs to class 6. The status row of class 8 has status A, so that lookup yields an
     * empty id set. Both filters carry the selected ids as a Set value.
     */
    @Test
    void labourRelationLookupsKeepEnabledAuditedTypesOfTheClasses() {
        Store.clear();
        save("hbss_laborreltype", Map.of("id", 1L, "laborreltypecls", 5L, "enable", "1", "status", "C"));
        save("hbss_laborreltype", Map.of("id", 2L, "laborreltypecls", 5L, "enable", "0", "status", "C"));
        save("hbss_laborreltype", Map.of("id", 3L, "laborreltypecls", 6L, "enable", "1", "status", "C"));
        save("hbss_laborrelstatus", Map.of("id", 7L, "labrelstatuscls", 8L, "enable", "1", "status", "A"));
        QFilter types = QFilterUtil.getLaborreltypeByClsList("laborreltype", Arrays.asList(5L));
        assertEquals(Arrays.asList(1L), Arrays.asList(((java.util.Set<?>) types.getValue()).toArray()));
        assertTrue(((java.util.Set<?>) QFilterUtil.getLaborrelstatusByClsList("laborrelstatus", Arrays.asList(8L)).getValue()).isEmpty());
    }

    /**
     * The record open starts 2024-01-01 with the maximum end date. ended runs from 2023-01-01 to
     * 2024-03-01, and later runs from 2024-07-01 to 2024-08-01. The checked day is 2024-06-01.
     */
    @Test
    void timeModes() {
        Date day = date(2024, 6, 1);
        DynamicObject open = record(date(2024, 1, 1), HRBaseUtils.getMaxEndDate());
        DynamicObject ended = record(date(2023, 1, 1), date(2024, 3, 1));
        DynamicObject later = record(date(2024, 7, 1), date(2024, 8, 1));

        // Mode -1 reads its date from the dateOne text and keeps the two records that start by
        // that day.
        QFilter before = QFilterUtil.getTimeFilter(Map.of("qTimeModel", "-1", "dateOne", "2024-06-01"));
        assertTrue(before.test(open) && before.test(ended));
        assertFalse(before.test(later));

        // Mode 0 with a single date keeps only the record whose span covers it. With a range it
        // keeps open and later but not ended, even though ended's end date falls inside the range.
        QFilter covering = QFilterUtil.getTimeFilter("0", day, null);
        assertTrue(covering.test(open));
        assertFalse(covering.test(ended) || covering.test(later));
        QFilter within = QFilterUtil.getTimeFilter("0", date(2024, 1, 1), date(2024, 12, 31));
        assertTrue(within.test(open) && within.test(later));
        assertFalse(within.test(ended));

        // Mode 1 with only a day keeps later, but adding 2024-07-02 as a second date excludes it.
        // Any other mode, including null, is refused with IllegalArgumentException.
        assertTrue(QFilterUtil.getTimeFilter("1", day, null).test(later));
        assertFalse(QFilterUtil.getTimeFilter("1", day, date(2024, 7, 2)).test(later));
        assertThrows(IllegalArgumentException.class, () -> QFilterUtil.getTimeFilter("2", day, null));
        assertThrows(IllegalArgumentException.class, () -> QFilterUtil.getTimeFilter(null, day, null));
    }

    /**
     * The fully current record passes the current-and-history filter and the latest-record filter,
     * and fails the not-latest filter. The always-equal filter passes it as well. Setting
     * initstatus to 0 makes the first filter refuse it.
     */
    @Test
    void statusAndLatestRecordFilters() {
        DynamicObject dy = new DynamicObject(EntityMetadataCache.getDataEntityType("test_timed"));
        dy.set("iscurrentversion", "1");
        dy.set("datastatus", "1");
        dy.set("initstatus", "2");
        dy.set("islatestrecord", "1");
        assertTrue(QFilterUtil.getCurrentAndHisEffectFilter().test(dy));
        assertTrue(QFilterUtil.isLatestRecord().test(dy));
        assertFalse(QFilterUtil.notLatestRecord().test(dy));
        assertTrue(QFilterUtil.alwaysEqualsFilter().test(dy));
        dy.set("initstatus", "0");
        assertFalse(QFilterUtil.getCurrentAndHisEffectFilter().test(dy));
    }
}
