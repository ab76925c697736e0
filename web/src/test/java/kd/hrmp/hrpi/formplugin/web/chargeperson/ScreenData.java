/*
 * Test helpers that fill the Store with one admin org (10), a position, a gender and two persons,
 * each with a dep-emp and a file record, then open the charge-person list and drive its add form.
 * Each record goes through save, which builds an empty record with the service helper, copies
 * every map entry onto it and saves it. seed clears the Store first, so every call starts from the
 * same data. openList scopes the list to org 10, so it expects seed to have run, and add works on
 * the child form opened by the list's new operation.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.stub.Store;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** Org 10 with Zhang (depemp 300) and Li (depemp 301), their files, and the charge-person list. */
public final class ScreenData {
    private ScreenData() {
    }

    /**
     * Keys must be field names of the entity; Map.of rejects null values, so no field can be set
     * to null this way.
     */
    public static DynamicObject save(String entity, Map<String, Object> values) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject dy = helper.generateEmptyDynamicObject();
        values.forEach(dy::set);
        helper.saveOne(dy);
        return dy;
    }

    /**
     * clear() drops the time of day and milliseconds, so equal arguments give equal Dates; month
     * is 1-based here, so date(2024, 1, 1) sets Calendar month 0, January.
     */
    public static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    /**
     * The org, sex and position rows are saved before the persons because person() points at org
     * 10, sex 1010 and position 400.
     */
    static void seed() {
        Store.clear();
        save("bos_org", Map.of("id", 1L, "name", "总部"));
        save("haos_adminorghr", Map.of("id", 10L, "number", "ORG10", "name", "研发部", "org", 1L, "enable", "1"));
        save("hbss_sex", Map.of("id", 1010L, "name", "男"));
        save("hbpm_positionhr", Map.of("id", 400L, "name", "研发经理"));
        person(100L, "张三", 300L);
        person(101L, "李四", 301L);
    }

    /**
     * Ids are derived, so for person 100 with dep-emp 300: non-transferable props id 1100, file id
     * 1300, phone "13800138000" (last digit of 100).
     */
    private static void person(long personId, String name, long depEmpId) {
        save("hrpi_person", Map.of("id", personId, "number", "P" + personId, "name", name, "phone", "1380013800" + (personId % 10),
            "email", name + "@hr.cn"));
        save("hrpi_pernontsprop", Map.of("id", personId + 1000, "person", personId, "gender", 1010L, "headsculpture", "p" + personId + ".png"));
        save("hrpi_depemp", Map.of("id", depEmpId, "number", "D" + depEmpId, "person", personId, "adminorg", 10L, "position", 400L,
            "apositiontype", "0", "iscurrentversion", "1", "initstatus", "2"));
        save("hspm_ermanfile", Map.of("id", depEmpId + 1000, "person", personId, "depemp", depEmpId));
    }

    /**
     * params are read as name/value pairs; an odd count throws on the last name, and a non-String
     * name throws ClassCastException.
     */
    public static FormView openForm(String formId, Object... params) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam((String) params[i], params[i + 1]);
        }
        return FormView.show(parameter);
    }

    /**
     * The list is scoped to org 10 through the "adminorg" custom param, passed as the string "10".
     */
    static ListView openList() {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId("hrpi_chargeperson");
        parameter.setCustomParam("adminorg", "10");
        return (ListView) FormView.show(parameter);
    }

    /** Adds persons through the list's add form and closes it. */
    static void add(ListView list, Date effdt, Long... depEmpIds) {
        // lastChild is read straight after the new operation, so it is the add form that this
        // operation opened; it is saved as main charge ("1") before closing.
        list.invokeOperation("donothing_new");
        FormView addForm = list.lastChild();
        addForm.getModel().setValue("mulperson", depEmpIds);
        addForm.getModel().setValue("effdt", effdt);
        addForm.getModel().setValue("ismain", "1");
        addForm.invokeOperation("save");
        addForm.invokeOperation("close");
    }
}
