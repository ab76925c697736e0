/*
 * Duplicate check for incoming person data: each request map is compared key by key against all
 * persons loaded for one enable value, and the outcome is written back into the same map.
 */
package kd.hrmp.hrpi.business.domian.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 人员服务
 */
public class PersonServiceImpl {

    private static final PersonServiceImpl INSTANCE = new PersonServiceImpl();

    private final HRBaseServiceHelper personHelper = new HRBaseServiceHelper("hrpi_person");

    public static PersonServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * 人员查重：每个待查人员与系统中（启用状态为 enable 的）其他人员比较工号，checkContact 时也比较手机号和邮箱，
     * checkName 时也比较姓名。结果写回每个 map："result" 为 true 表示无重复，"checkbos" 为重复项（repeatkey）。
     */
    public void doCheckPerson(List<Map<String, Object>> checkList, boolean checkContact, boolean checkName, String enable) {
        // Number is always checked; the other keys join only when asked.
        List<String> keys = new ArrayList<>(Collections.singletonList("number"));
        if (checkContact) {
            keys.add("phone");
            keys.add("email");
        }
        if (checkName) {
            keys.add("name");
        }
        // All persons with this enable value are loaded once and then scanned for every request
        // and key.
        DynamicObject[] persons = personHelper.query("id,number,name,phone,email", new QFilter[]{new QFilter("enable", "=", enable)});
        for (Map<String, Object> check : checkList) {
            List<Map<String, String>> repeats = new ArrayList<>();
            for (String key : keys) {
                String value = (String) check.get(key);
                // A blank value never counts as a repeat, and a person whose id, as text, equals
                // the request's personid is skipped so a record does not clash with itself; for
                // example, personid 5 with number E1 clashes only with another person holding E1.
                boolean repeated = HRStringUtils.isNotEmpty(value) && Arrays.stream(persons)
                        .anyMatch(person -> value.equals(person.getString(key))
                                && !Objects.equals(String.valueOf(person.getLong("id")), check.get("personid")));
                if (repeated) {
                    repeats.add(Collections.singletonMap("repeatkey", key));
                }
            }
            check.put("result", repeats.isEmpty());
            check.put("checkbos", repeats);
        }
    }
}
