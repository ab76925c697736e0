/*
 * Static queries on two entities: person non-time-series properties by person id, and persons by
 * number.
 */
package kd.hrmp.hrpi.business.domian.repository;

import java.util.List;
import java.util.Set;

import kd.bos.orm.query.QFilter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 人员仓储
 */
public class HRPIPersonRepository {

    private static final HRBaseServiceHelper PERSON_HELPER = new HRBaseServiceHelper("hrpi_person");

    private static final HRBaseServiceHelper PERNONTSPROP_HELPER = new HRBaseServiceHelper("hrpi_pernontsprop");

    /**
     * 按人员查询员工非时序属性
     */
    public static DynamicObject[] listPernontsprops(List<Long> personIds) {
        // Returns only id, person, gender and headsculpture for each matching record.
        return PERNONTSPROP_HELPER.query("id,person,gender,headsculpture", new QFilter[]{new QFilter("person", "in", personIds)});
    }

    /**
     * 按编号查询人员，可附加过滤条件
     */
    public static DynamicObject[] getPersonsByNumber(String selectProps, Set<String> numbers, QFilter otherFilter) {
        // The number filter and otherFilter are passed together, so a person must match both.
        return PERSON_HELPER.query(selectProps, new QFilter[]{new QFilter("number", "in", numbers), otherFilter});
    }
}
