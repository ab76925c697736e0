/*
 * Test helpers that write and read records through HRBaseServiceHelper, and build dates at
 * midnight.
 */
package kd.hrmp.hrpi.business;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** Seeds records through the same helpers the code uses. */
public final class TestData {
    private TestData() {
    }

    public static DynamicObject save(String entity, Map<String, Object> values) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject dy = helper.generateEmptyDynamicObject();
        // Each map entry is set as a field, so every key must be a field name of the entity.
        values.forEach(dy::set);
        helper.saveOne(dy);
        return dy;
    }

    public static DynamicObject load(String entity, long id) {
        return new HRBaseServiceHelper(entity).loadSingle(id);
    }

    public static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, so month 1 becomes January; clear() leaves the time at
        // midnight.
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }
}
