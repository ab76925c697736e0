/*
 * Drives the charge-person screens end to end through the ScreenData helpers. A test opens the
 * list, invokes the operations that open child forms, fills their models and invokes save or
 * confirm. It then checks list rows and cells, notifications, and the charge and log records read
 * straight from the store. Each test runs after ScreenData.seed(), so it starts from the seeded
 * org 10 and the persons behind depemp ids 300 and 301. Beyond adding, cancelling and editing, the
 * tests cover the person F7 filters with their extension point and app parameter, the person card
 * with its privacy masking, the log list, the import form and the effective-date cap.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson;

import static kd.hrmp.hrpi.formplugin.web.chargeperson.ScreenData.add;
import static kd.hrmp.hrpi.formplugin.web.chargeperson.ScreenData.date;
import static kd.hrmp.hrpi.formplugin.web.chargeperson.ScreenData.openList;
import static kd.hrmp.hrpi.formplugin.web.chargeperson.ScreenData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.extplugin.PluginProxy;
import kd.bos.filter.CommonBaseDataFilterColumn;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Label;
import kd.bos.form.field.DateEdit;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.hr.hrmp.hrpi.extpoint.IChargePersonF7Extend;

/** The charge-person list, its add/cancel/edit form, the card and the import form. */
class ChargePersonScreensTest {
    /**
     * These read the stored records directly, so the assertions check what was saved and not only
     * what the list shows.
     */
    private static final HRBaseServiceHelper CHARGES = new HRBaseServiceHelper("hrpi_chargeperson");
    private static final HRBaseServiceHelper LOGS = new HRBaseServiceHelper("hrpi_chargepersonlog");

    @BeforeEach
    void seed() {
        ScreenData.seed();
    }

    @Test
    void addThroughTheFormAndTheListRefreshes() {
        ListView list = openList();
        assertTrue(list.getRows().isEmpty());
        // The new form starts with org 10 preset and an unchanged model. The cancel-date field and
        // the confirm button are hidden.
        list.invokeOperation("donothing_new");
        FormView addForm = list.lastChild();
        assertEquals("添加负责人", addForm.getFormShowParameter().getCaption());
        assertFalse(addForm.isVisible("leffdt") || addForm.isVisible("removeconfirm"));
        assertEquals(10L, addForm.getModel().getDataEntity().getLong("adminorg.id"));
        assertFalse(addForm.getModel().getDataChanged());

        // Two selected entries must give two charge records but only one log.
        addForm.getModel().setValue("mulperson", new Long[]{300L, 301L});
        addForm.getModel().setValue("effdt", date(2024, 1, 1));
        addForm.getModel().setValue("explain", "新任命");
        // Only the first seven characters of the result text are compared, i.e. its "success"
        // prefix.
        assertEquals("success", addForm.invokeOperation("save").toString().substring(0, 7));
        addForm.invokeOperation("close");
        assertTrue(addForm.isClosed());
        // The save notification shows up on the list once the child form has closed.
        assertEquals("success: 保存成功。", list.getNotifications().get(0));
        assertEquals(2, list.getRows().size());
        assertEquals("张三", list.cell(0, "chargeperson.person.name"));
        assertEquals("男", list.cell(0, "pernontsprop.gender.name"));
        assertEquals("p100.png", list.cell(0, "pernontsprop.headsculpture"));
        // A record that has not been cancelled shows an empty cancel date.
        assertEquals("", list.cell(0, "leffdt"));
        // A null filter returns every stored record, and both records carry the form's
        // explanation.
        assertEquals(List.of("新任命", "新任命"), Arrays.stream(CHARGES.query("explain", null))
            .map(record -> record.getString("explain")).collect(Collectors.toList()));
        assertEquals("新任命", LOGS.queryOne("explain", null).getString("explain"));
    }

    @Test
    void mustFillFieldsRefuseTheAddAndTheCancel() {
        ListView list = openList();
        list.invokeOperation("donothing_new");
        FormView addForm = list.lastChild();
        addForm.getModel().setValue("mulperson", new Long[]{300L});
        // Saving without effdt is refused, and nothing is written, so the count stays 0.
        assertFalse(addForm.invokeOperation("save").isSuccess());
        assertEquals("error: 请填写“effdt”。", addForm.getNotifications().get(0));
        assertEquals(0, CHARGES.count(null));

        add(list, date(2024, 1, 1), 300L);
        list.select(list.getRows().get(0).getPkValue());
        list.invokeOperation("donothing_removecharge");
        FormView cancelForm = list.lastChild();
        // The cancel confirm is refused without leffdt, and the record keeps datastatus "1".
        assertFalse(cancelForm.invokeOperation("donothing_removeconfirm").isSuccess());
        assertEquals("error: 请填写“leffdt”。", cancelForm.getNotifications().get(0));
        assertEquals("1", CHARGES.queryOne("datastatus", null).getString("datastatus"));
    }

    @Test
    void cancelThroughTheFormWithItsConfirmation() {
        ListView list = openList();
        add(list, date(2024, 3, 1), 300L, 301L);
        list.select(list.getRows().get(0).getPkValue());
        list.invokeOperation("donothing_removecharge");
        FormView cancelForm = list.lastChild();
        assertEquals("取消负责人", cancelForm.getFormShowParameter().getCaption());
        // The tip counts the rows selected in the list, here 1.
        assertEquals("已选择1条数据将取消部门负责人，是否确认操作？", cancelForm.getModel().getValue("removetip"));
        assertFalse(cancelForm.isVisible("effdt") || cancelForm.isVisible("btnsave") || cancelForm.isVisible("mulperson"));
        assertEquals(1, cancelForm.getModel().getDataEntity().getDynamicObjectCollection("mulperson").size());

        cancelForm.getModel().setValue("leffdt", date(2024, 2, 1));
        // While a confirmation is pending the operation returns null. The message warns that the
        // cancel date 2024-02-01 is before the effective date 2024-03-01.
        assertNull(cancelForm.invokeOperation("donothing_removeconfirm"));
        assertTrue(cancelForm.getConfirmMessage().startsWith("您填写的取消日期2024-02-01早于负责人[张三]的当前生效日期2024-03-01;"));
        // The explanation is set after the confirmation appears, yet the cancel log (operatetype
        // "1") carries it, so it is read when Yes is answered.
        cancelForm.getModel().setValue("explain", "调岗");
        cancelForm.answerConfirm(MessageBoxResult.Yes);
        assertTrue(cancelForm.isClosed());
        assertEquals("调岗", LOGS.queryOne("explain", new QFilter[]{new QFilter("operatetype", "=", "1")})
            .getString("explain"));
        // the record never took effect, so it leaves the list
        assertEquals(1, list.getRows().size());
        assertEquals("李四", list.cell(0, "chargeperson.person.name"));
        // Calling select() with no ids clears the selection, so removecharge only gives a tip.
        list.select();
        list.invokeOperation("donothing_removecharge");
        assertEquals("tip: 请选择要执行的数据。", list.getNotifications().get(list.getNotifications().size() - 1));
    }

    @Test
    void anEndedRowIsRefusedAndTheEndDateFilterIsRewritten() {
        ListView list = openList();
        add(list, date(2024, 1, 1), 300L);
        list.select(list.getRows().get(0).getPkValue());
        list.invokeOperation("donothing_removecharge");
        FormView cancelForm = list.lastChild();
        cancelForm.getModel().setValue("leffdt", date(2024, 6, 1));
        // A cancel date after the effective date keeps the row in the list with its cancel date
        // filled in.
        cancelForm.invokeOperation("donothing_removeconfirm");
        assertEquals("2024-06-01", list.cell(0, "leffdt"));
        list.select(list.getRows().get(0).getPkValue());
        list.invokeOperation("donothing_removecharge");
        // Selecting a row that has already been cancelled is refused with a tip naming the person.
        assertEquals("tip: 张三已取消部门负责人，不可重复操作。", list.getNotifications().get(list.getNotifications().size() - 1));

        list.getFilterColumns().get("leffdt").setDefaultValues("EMPTY");
        // the panel's "leffdt in (EMPTY)" becomes "leffdt in (2999-12-31)": open rows only
        add(list, date(2024, 1, 1), 301L);
        // The refresh applies the rewritten filter. Only 李四's new open row remains, and 张三's
        // cancelled row drops out.
        list.refresh();
        assertEquals(1, list.getRows().size());
        assertEquals("李四", list.cell(0, "chargeperson.person.name"));
    }

    @Test
    void editThroughTheHyperlinkModifiesTheRecord() {
        ListView list = openList();
        add(list, date(2024, 1, 1), 300L);
        // The name hyperlink opens the existing record, whose person field is disabled.
        list.clickHyperLink("chargeperson.person.name", 0);
        FormView editForm = list.lastChild();
        assertEquals("负责人", editForm.getFormShowParameter().getCaption());
        assertFalse(editForm.isEnable("mulperson"));
        editForm.getModel().setValue("effdt", date(2024, 2, 1));
        editForm.invokeOperation("save");
        editForm.invokeOperation("close");
        assertEquals(1, list.getRows().size());
        // The update changes the record in place: still one row, now with the new date.
        assertEquals("2024-02-01", list.cell(0, "effdt"));
    }

    @Test
    void personF7FiltersByOrgUnlessTheParameterOrAnExtensionOpensIt() {
        // User 1 gets all-org permission of both types, and an extra org 20 with depemp 302 is
        // added.
        save("perm_orgperm", Map.of("user", 1L, "permtype", "hr", "allorg", true));
        save("perm_orgperm", Map.of("user", 1L, "permtype", "bos", "allorg", true));
        save("haos_adminorghr", Map.of("id", 20L, "name", "财务部", "org", 1L));
        save("hrpi_depemp", Map.of("id", 302L, "person", 101L, "adminorg", 20L, "iscurrentversion", "1", "initstatus", "2"));
        ListView list = openList();
        add(list, date(2024, 1, 1), 300L);
        list.invokeOperation("donothing_new");
        FormView addForm = list.lastChild();
        // The F7 excludes depemp 300, which is already a charge person, and keeps to the form's
        // org 10.
        String filters = Arrays.toString(addForm.openF7("mulperson").getLastFilters());
        assertTrue(filters.contains("id not in [300]"), filters);
        assertTrue(filters.contains("adminorg = 10"), filters);
        assertTrue(addForm.isShowParameterCached());

        String point = "kd.hrmp.hrpi.formplugin.web.chargeperson.ChargePersonEditPlugin.point";
        // Registering under the plug-in's point name with isCustomFilter true replaces the org
        // filter with the extension's own. Unregistering in finally keeps the extension out of
        // later F7 calls.
        PluginProxy.register(point, new IChargePersonF7Extend() {
            @Override
            public boolean isCustomFilter() {
                return true;
            }

            @Override
            public QFilter getChargePersonF7Filter() {
                return new QFilter("number", "=", "D302");
            }
        });
        try {
            filters = Arrays.toString(addForm.openF7("mulperson").getLastFilters());
        } finally {
            PluginProxy.unregisterAll(point);
        }
        assertTrue(filters.contains("number = D302") && !filters.contains("adminorg = 10"), filters);

        // The choosechargeperson parameter set to true for org 1 drops the org restriction.
        save("bos_appparameter", Map.of("appid", "hrpi", "org", 1L, "paramkey", "choosechargeperson", "paramvalue", "true"));
        assertFalse(Arrays.toString(addForm.openF7("mulperson").getLastFilters()).contains("adminorg = 10"));
    }

    @Test
    void cardShowsPersonLeadersMaskedFieldsAndTheReveal() {
        // The phone is configured as click-to-view and the person name as masked.
        save("bos_privacyfield", Map.of("entity", "hrpi_percontact", "field", "phone", "strategy", "CLICKVIEW"));
        save("bos_privacyfield", Map.of("entity", "hrpi_person", "field", "name", "strategy", "MASK"));
        ListView list = openList();
        add(list, date(2024, 1, 1), 300L, 301L);
        list.clickHyperLink("open_info", 0);
        FormView card = list.lastChild();
        assertEquals("张*", ((Label) card.getControl("name")).getText());
        assertEquals("1**********", ((Label) card.getControl("phone")).getText());
        assertEquals("研发经理", ((Label) card.getControl("position")).getText());
        // Two leaders give the count "(2)", and the more link stays hidden.
        assertEquals("(2)", ((Label) card.getControl("leader_number")).getText());
        assertFalse(card.isVisible("leader_more"));
        assertTrue(card.isVisible("view_desensitize"));
        // The reveal unmasks only the click-to-view phone. The masked name stays masked, and the
        // reveal button hides.
        card.click("view_desensitize");
        assertEquals("13800138000", ((Label) card.getControl("phone")).getText());
        assertEquals("张*", ((Label) card.getControl("name")).getText());
        assertFalse(card.isVisible("view_desensitize"));
    }

    @Test
    void cardMoreListsEveryLeader() {
        // The more form takes its count and its leader list as JSON through custom form
        // parameters.
        FormView more = ScreenData.openForm("hrpi_chargepersoncardmore", "leader_number", "2",
            "leader_more", "[{\"name\":\"张三\",\"headsculpture\":\"a.png\"},{\"name\":\"李四\"}]");
        assertEquals("直接上级(2)", ((Label) more.getControl("leader_number")).getText());
        List<Map<String, Object>> items = (List<Map<String, Object>>) more.getCustomControlMetas().get(0).get("items");
        assertEquals("headsculpture_1", items.get(0).get("key"));
        // The relative path a.png comes back prefixed with "/images/".
        assertEquals("/images/a.png", items.get(1).get("imageKey"));
    }

    @Test
    void logListShowsOrgDefaultsAndLogTexts() {
        ListView list = openList();
        add(list, date(2024, 1, 1), 300L, 301L);
        list.invokeOperation("viewchargepersonlog");
        ListView logs = (ListView) list.lastChild();
        // The log list's org filter defaults to org 10, and the creator filter has the constant
        // default "103".
        assertEquals("[10]", Arrays.toString(logs.getFilterColumns().get("adminorg.name").getDefaultValues()));
        assertEquals("103", ((CommonBaseDataFilterColumn) logs.getFilterColumns().get("creator.name")).getConstantDefaultValue());
        assertEquals(1, logs.getRows().size());
        // One add of two persons writes a single log naming both, joined by "、".
        assertEquals("新增负责人：张三、李四", logs.cell(0, "operatelog"));
    }

    @Test
    void importFormHidesItsRadioFields() {
        FormView importForm = ScreenData.openForm("hrpi_chargeperson_import");
        assertFalse(importForm.isVisible("radiofield1") || importForm.isVisible("radiofield2"));
    }

    @Test
    void effectiveDateIsCappedAtToday() {
        ListView list = openList();
        list.invokeOperation("donothing_new");
        DateEdit effdt = list.lastChild().getControl("effdt");
        // The effdt picker's maximum, truncated to its day, is today's date.
        assertEquals(kd.hr.hbp.common.util.HRDateTimeUtils.getNowDate(), kd.hr.hbp.common.util.HRDateTimeUtils.truncateDate(effdt.getMaxDate()));
    }
}
