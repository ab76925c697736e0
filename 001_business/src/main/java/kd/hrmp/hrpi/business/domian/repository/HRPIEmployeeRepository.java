package kd.hrmp.hrpi.business.domian.repository;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 员工仓储
 */
public class HRPIEmployeeRepository {

    private static final HRBaseServiceHelper EMPLOYEE_HELPER = new HRBaseServiceHelper("hrpi_employee");

    public static DynamicObjectCollection listEmployeesByNumbers(String selectProps, Set<String> empNumbers) {
        return EMPLOYEE_HELPER.queryOriginalCollection(selectProps, new QFilter[]{new QFilter("empnumber", "in", empNumbers)});
    }
}
