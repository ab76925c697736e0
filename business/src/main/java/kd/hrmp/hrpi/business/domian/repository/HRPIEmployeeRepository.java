/*
 * Static queries on hrpi_employee that return original row collections: by employee number, from
 * employee to person index id, and from person index ids back to employees whose labor status
 * period is LABRELSTATUSPRD_ING.
 */
package kd.hrmp.hrpi.business.domian.repository;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrpi.common.HRPIValueConstants;

/**
 * 员工仓储
 */
public class HRPIEmployeeRepository {

    private static final HRBaseServiceHelper EMPLOYEE_HELPER = new HRBaseServiceHelper("hrpi_employee");

    public static DynamicObjectCollection listEmployeesByNumbers(String selectProps, Set<String> empNumbers) {
        return EMPLOYEE_HELPER.queryOriginalCollection(selectProps, new QFilter[]{new QFilter("empnumber", "in", empNumbers)});
    }

    /**
     * 员工对应的人员（person.personindexid）
     */
    public static DynamicObjectCollection getPidByEmployeeIds(List<Long> employeeIds) {
        // Each row pairs an employee id with its person.personindexid, letting callers map
        // employees to persons.
        return EMPLOYEE_HELPER.queryOriginalCollection("id,person.personindexid", new QFilter[]{new QFilter("id", "in", employeeIds)});
    }

    /**
     * 这些人员中在职（用工状态在职）的员工
     */
    public static DynamicObjectCollection getOnBoardEmployeeByPid(List<Long> personIndexIds) {
        // Both filters apply, so an employee of a listed person is returned only while its labor
        // relation status period equals LABRELSTATUSPRD_ING.
        return EMPLOYEE_HELPER.queryOriginalCollection("id,person.personindexid", new QFilter[]{
                new QFilter("person.personindexid", "in", personIndexIds),
                new QFilter("laborrelstatus.labrelstatusprd", "=", HRPIValueConstants.LABRELSTATUSPRD_ING)});
    }
}
