/*
 * Static helpers shared by the init services: building per-row error texts, checking employees and
 * dates, resolving employees from employee numbers, copying imported rows into new records and
 * recording successes. The error texts of one row build up in a single StringBuilder, joined by a
 * full-width semicolon. HRPICommonDepInitService runs initEmpAndNewPerson before the checks,
 * because checkIsEmployee reads the employee it fills in.
 */
package kd.hrmp.hrpi.business.init.common;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.init.InitOutParam;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hrmp.hrpi.business.domian.repository.HRPIEmployeeRepository;
import kd.hrmp.hrpi.business.infrastructure.utils.DateUtil;
import kd.hrmp.hrpi.common.util.InitValidateUtil;

/**
 * 初始化通用方法
 */
public class CommonServiceUtil {

    private static final String SEPARATOR = "；";

    public static void addErrorMsg(StringBuilder msg, String errorMsg) {
        // The separator goes only between texts: "A" followed by "B" gives "A；B", with no leading
        // separator.
        if (msg.length() > 0) {
            msg.append(SEPARATOR);
        }
        msg.append(errorMsg);
    }

    /**
     * 导入数据中的员工在实体中已有记录的员工id
     */
    public static Set<Long> existsEmpIdByData(List<DynamicObject> data, String entityNumber) {
        // Ids of 0 are dropped before the query is run.
        Set<Long> empIds = data.stream().map(dy -> dy.getLong("employee.id")).filter(id -> id != 0L).collect(Collectors.toSet());
        return existsEmpIdByEmp(empIds, entityNumber);
    }

    public static Set<Long> existsEmpIdByEmp(Set<Long> empIds, String entityNumber) {
        // Skips the query when there are no ids to look up.
        if (CollectionUtils.isEmpty(empIds)) {
            return new HashSet<>();
        }
        // Returns the distinct employee ids found; several records of the same employee collapse
        // into one entry of the set.
        return new HRBaseServiceHelper(entityNumber).queryOriginalCollection("employee",
                new QFilter[]{new QFilter("employee", "in", empIds)}).stream().map(dy -> dy.getLong("employee.id")).collect(Collectors.toSet());
    }

    public static void checkIsEmployee(StringBuilder msg, DynamicObject employee) {
        if (employee == null) {
            addErrorMsg(msg, ResManager.loadKDString("工号对应的员工不存在", "CommonServiceUtil_0", "hrmp-hrpi-business"));
        }
    }

    public static void checkEndDate(StringBuilder msg, DynamicObject item) {
        checkDate(item.getDate("startdate"), item.getDate("enddate"), msg,
                ResManager.loadKDString("结束日期必须大于等于开始日期", "CommonServiceUtil_1", "hrmp-hrpi-business"), "1");
    }

    /**
     * flag "1": the text is added when the first date lies after the second by day; a missing
     * date is not checked.
     */
    public static void checkDate(Date date, Date compareDate, StringBuilder msg, String errorMsg, String flag) {
        // Only flag "1" is handled, and any other flag adds nothing. Example: start 2024-03-02 and
        // end 2024-03-01 compare above 0 by day, so the text is added; the same day with different
        // times compares 0 and passes.
        if ("1".equals(flag) && date != null && compareDate != null && DateUtil.compareDate(date, compareDate) > 0) {
            addErrorMsg(msg, errorMsg);
        }
    }

    /**
     * Sets each row's employee and person from its employee number: of the employees with that
     * number (only quit or only serving ones when isQuit is given) the latest that started by the
     * row's date, else the earliest.
     */
    public static void initEmpAndNewPerson(List<DynamicObject> data, String dateField, Boolean isQuit) {
        // Rows without an employee number stay out of the lookup, and later find no candidates and
        // get no employee.
        Set<String> empNumbers = data.stream().map(dy -> dy.getString("empnumber")).filter(Objects::nonNull).collect(Collectors.toSet());
        Map<String, List<DynamicObject>> numberEmployees = HRPIEmployeeRepository
                .listEmployeesByNumbers("id,empnumber,person,startdate,enddate", empNumbers).stream()
                .filter(emp -> isQuit == null || isQuit == (emp.getDate("enddate") != null
                        && DateUtil.compareDate(emp.getDate("enddate"), HRBaseUtils.getMaxEndDate()) < 0))
                .collect(Collectors.groupingBy(emp -> emp.getString("empnumber")));
        for (DynamicObject item : data) {
            Date date = item.getDate(dateField);
            List<DynamicObject> employees = numberEmployees.getOrDefault(item.getString("empnumber"), Collections.emptyList());
            // Orders by start date, with null start dates first.
            Comparator<DynamicObject> byStart = Comparator.comparing(emp -> emp.getDate("startdate"), Comparator.nullsFirst(Comparator.naturalOrder()));
            // Candidates are those that started on or before the row's date by day, or all of them
            // when either date is missing, and the latest start wins. Example: starts 2020-01-01
            // and 2023-05-01 with row date 2022-01-01 pick 2020; row date 2019-06-01 has no
            // candidate and falls back to the earliest start, 2020.
            DynamicObject employee = employees.stream()
                    .filter(emp -> date == null || emp.getDate("startdate") == null || DateUtil.compareDate(emp.getDate("startdate"), date) <= 0)
                    .max(byStart).orElse(employees.stream().min(byStart).orElse(null));
            item.set("employee", employee);
            // The person is taken from the chosen employee, so a row with no match gets both
            // fields cleared.
            item.set("person", employee == null ? null : employee.get("person"));
        }
    }

    /**
     * 按导入字段新建一条数据：新id，初始化通用字段
     */
    public static DynamicObject buildDy(DynamicObjectType type, DynamicObject source, String[] props) {
        DynamicObject dy = new DynamicObject(type);
        // Each new record gets a newly generated id for its entity type.
        dy.set("id", ORM.create().genLongId(type.getName()));
        for (String prop : props) {
            // Fields missing from the source's type are skipped instead of failing, so the source
            // may be of another entity type.
            if (source.getDynamicObjectType().getProperty(prop) != null) {
                dy.set(prop, source.get(prop));
            }
        }
        InitValidateUtil.wrapCommonFieldInit(dy);
        return dy;
    }

    public static void setEmpAndNewPerson(DynamicObject dy, DynamicObject source) {
        dy.set("employee", source.get("employee"));
        dy.set("person", source.get("person"));
    }

    /**
     * 校验通过的数据记为成功，主键为数据id
     */
    public static void wrapSuccessPkIds(Map<Long, HashSet<Long>> idMap, List<DynamicObject> data, InitOutParam outParam) {
        for (DynamicObject item : data) {
            // Rows that checkDateStatus rejects get no success message. Each row's id must be a
            // key of idMap, and one id is taken from its set.
            if (InitValidateUtil.checkDateStatus(outParam.getData(), idMap, item)) {
                Long midId = idMap.get(item.getLong("id")).iterator().next();
                outParam.addSuccessMsg(midId, String.valueOf(item.getLong("id")), " ");
            }
        }
    }
}
