/*
 * Runs a scripted session against the platform and prints each screen as it goes. It first seeds
 * records from a JSON resource, then opens the charge-person list with the custom parameter
 * adminorg set to "10". It drives the list's add and cancel operations by setting model values on
 * the child forms and invoking operation keys. Each child form is fetched with list.lastChild()
 * straight after the operation that opens it, so the order of these calls matters. Seeding runs
 * first, so that records are saved before any form is shown.
 */
package kd.hrmp.hrpi.example;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.form.MessageBoxResult;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;

/**
 * Does the host's part: loads the sample data, opens the charge-person list of org 10, adds two
 * persons through the add form, cancels one through the cancel form, and prints each screen.
 */
public class ChargePersonExample {

    public static void main(String[] args) throws IOException, ParseException {
        loadSampleData();
        ListShowParameter listParameter = new ListShowParameter();
        listParameter.setBillFormId("hrpi_chargeperson");
        listParameter.setCustomParam("adminorg", "10");
        ListView list = (ListView) FormView.show(listParameter);
        System.out.println(list);

        list.invokeOperation("donothing_new");
        FormView addForm = list.lastChild();
        System.out.println(addForm);
        // The multi-person field takes an array of two person ids, 300 and 301, set in one call
        // before save.
        addForm.getModel().setValue("mulperson", new Long[]{300L, 301L});
        addForm.getModel().setValue("effdt", HRDateTimeUtils.parseDate("2024-03-01"));
        addForm.getModel().setValue("ismain", "1");
        System.out.println("save: " + addForm.invokeOperation("save"));
        addForm.invokeOperation("close");
        System.out.println(list);

        // Takes the first row of the list as printed after the add form closed, and selects its
        // primary key before the cancel operation is invoked.
        list.select(list.getRows().get(0).getPkValue());
        list.invokeOperation("donothing_removecharge");
        FormView cancelForm = list.lastChild();
        System.out.println(cancelForm);
        cancelForm.getModel().setValue("leffdt", HRDateTimeUtils.parseDate("2024-02-01"));
        // The confirm operation and the answer to its prompt are separate steps, so the form is
        // printed in between and the list is printed after answering Yes.
        cancelForm.invokeOperation("donothing_removeconfirm");
        System.out.println(cancelForm);
        cancelForm.answerConfirm(MessageBoxResult.Yes);
        System.out.println(list);
    }

    /**
     * Each top-level key of the JSON names an entity, and its value is an array of records. Each
     * record's fields are copied into a new empty object of that entity, which is then saved on
     * its own. A missing resource makes getResourceAsStream return null, so readAllBytes fails
     * with a NullPointerException.
     */
    private static void loadSampleData() throws IOException, ParseException {
        try (InputStream in = ChargePersonExample.class.getResourceAsStream("/sample-data.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> entity : data.entrySet()) {
                HRBaseServiceHelper helper = new HRBaseServiceHelper(entity.getKey());
                for (Object record : (JSONArray) entity.getValue()) {
                    DynamicObject dy = helper.generateEmptyDynamicObject();
                    for (Map.Entry<String, Object> field : ((JSONObject) record).entrySet()) {
                        DynamicProperty property = (DynamicProperty) dy.getDynamicObjectType().getProperty(field.getKey());
                        // Only fields whose property kind is "date" are parsed from their text.
                        // All other values are stored exactly as fastjson read them.
                        dy.set(field.getKey(), "date".equals(property.getKind())
                            ? HRDateTimeUtils.parseDate(field.getValue().toString()) : field.getValue());
                    }
                    helper.saveOne(dy);
                }
            }
        }
    }
}
