/*
 * Tests for the query, black-list, service-check, init-check, file-link and person F7 screens, run
 * against a Store that is reseeded before each test. seed makes two labor-relation statuses, two
 * persons and one dep-emp (300, Zhang). It adds a current position record for Zhang in org 10 from
 * 2024 to the max end date, a closed 2020–2021 record for Li, and a charge-person row for dep-emp
 * 300. Each test opens a list through list() with name/value params, then checks rows, cells,
 * filters, visibility or notifications; some tests first save records of their own.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.stub.Store;
import kd.hrmp.hrpi.formplugin.web.chargeperson.ScreenData;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRBaseUtils;

/** The query, black-list, service-check, init-check, file-link and person F7 screens. */
class PersonScreensTest {

    /**
     * Thin delegates, so these tests seed records the same way as the charge-person tests.
     */
    private static DynamicObject save(String entity, Map<String, Object> values) {
        return ScreenData.save(entity, values);
    }

    private static Date date(int year, int month, int day) {
        return ScreenData.date(year, month, day);
    }

    /**
     * Same name/value pairing as ScreenData.openForm, but on a list parameter, and the result is
     * cast to ListView.
     */
    static ListView list(String billFormId, Object... params) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(billFormId);
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam((String) params[i], params[i + 1]);
        }
        return (ListView) FormView.show(parameter);
    }

    @BeforeEach
    void seed() {
        Store.clear();
        save("hbss_laborrelstatus", Map.of("id", 500L, "labrelstatusprd", 1010L, "enable", "1"));
        save("hbss_laborrelstatus", Map.of("id", 501L, "labrelstatusprd", 1020L, "enable", "1"));
        save("hrpi_person", Map.of("id", 100L, "number", "P100", "name", "张三", "personindexid", 1L));
        save("hrpi_person", Map.of("id", 101L, "number", "P101", "name", "李四", "personindexid", 2L));
        save("hrpi_depemp", Map.of("id", 300L, "boid", 300L, "person", 100L));
        // The max end date marks records that are still open.
        Date max = HRBaseUtils.getMaxEndDate();
        DynamicObject current = save("hrpi_empposorgrel", Map.of("id", 900L, "iscurrentversion", "1", "adminorg", 10L, "position", 400L,
            "businessstatus", "1", "depemp", 300L, "hrpi_person", 100L, "startdate", date(2024, 1, 1), "enddate", max));
        // These two fields are set after the first save because adding them to the map would need
        // eleven pairs, and Map.of takes at most ten; the record is then saved again with them.
        current.set("islatestrecord", "1");
        current.set("empposing", "1");
        new HRBaseServiceHelper("hrpi_empposorgrel").saveOne(current);
        // Li's record ended in 2021, has business status "2" and no dep-emp, so it only appears
        // when querying a date inside 2020–2021.
        save("hrpi_empposorgrel", Map.of("id", 901L, "iscurrentversion", "1", "adminorg", 10L, "businessstatus", "2",
            "hrpi_person", 101L, "startdate", date(2020, 1, 1), "enddate", date(2021, 1, 1)));
        // This row makes dep-emp 300 the charge person of org 10, which is why Zhang's record
        // shows "是" until the row is deleted.
        save("hrpi_chargeperson", Map.of("chargeperson", 300L, "adminorg", 10L, "effdt", date(2024, 1, 1), "leffdt", max, "datastatus", "1"));
    }

    @Test
    void positionExperienceQueryFiltersAndMarksMainCharge() throws Exception {
        // Only Zhang's record is current for org 10 today, so one row is expected; a search date
        // of 2020-06-01 falls inside Li's 2020–2021 record instead.
        ListView current = list("hrpi_empposorgrellist", "currentObjectPKId", "10");
        assertEquals(1, current.getRows().size());
        assertEquals("是", current.cell(0, "ismaincharge"));

        ListView asOf = list("hrpi_empposorgrellist", "currentObjectPKId", "10", "customvariables", Map.of("searchdate", "2020-06-01"));
        assertEquals("李四", asOf.cell(0, "hrpi_person.name"));
        ListView byPosition = list("hrpi_positionlist", "currentObjectPKId", "400", "customvariables", Map.of("searchdate", "2024-06-01"));
        assertEquals(1, byPosition.getRows().size());
        assertEquals("是", byPosition.cell(0, "ismaincharge"));
        assertTrue(list("hrpi_joblist", "currentObjectPKId", "400").getRows().isEmpty());

        // A null filter deletes every charge-person row, so after refresh the same row shows "否".
        new HRBaseServiceHelper("hrpi_chargeperson").deleteByFilter(null);
        byPosition.refresh();
        assertEquals("否", byPosition.cell(0, "ismaincharge"));
        File file = byPosition.exportFile();
        assertEquals("任职经历", byPosition.getExportFileName());
        // The exported sheet is expected to carry the same "否" at row index 1, column index 7.
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file))) {
            assertEquals("否", workbook.getSheetAt(0).getRow(1).getCell(7).getStringCellValue());
        }
    }

    @Test
    void blackListLogShowsTheUpdateValueInItsViewLogColumn() {
        // Operation "3" shows its value in the view-log column; operation "1" leaves it empty.
        save("hrpi_blacklistlog", Map.of("number", "1", "operation", "3"));
        save("hrpi_blacklistlog", Map.of("number", "2", "operation", "1"));
        ListView logs = list("hrpi_blacklistlog");
        assertEquals("3", logs.cell(0, "viewlog"));
        assertEquals("", logs.cell(1, "viewlog"));
    }

    @Test
    void serviceCheckLoadsTheFactoryAndNotifies() {
        // The plugin's logger is lowered to FINE and a handler collects levels, so the test can
        // expect exactly four FINE records.
        List<Level> levels = new ArrayList<>();
        Logger logger = Logger.getLogger(HRPIServiceTestEditPlugin.class.getName());
        logger.setLevel(Level.FINE);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                levels.add(record.getLevel());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        FormView form = ScreenData.openForm("hrpi_servicetest");
        form.click("buttonap");
        assertEquals(Arrays.asList("success: success."), form.getNotifications());
        assertEquals(Collections.nCopies(4, Level.FINE), levels);
    }

    @Test
    void initCheckListShowsTheBatch() {
        // Of three records, only the current-version one in batch 5 matches: batch 6 and version
        // "0" are excluded, and without an initbatch param the list is empty.
        save("hrpi_contrworkloc", Map.of("iscurrentversion", "1", "initbatch", 5L, "contrworkloc", "深圳"));
        save("hrpi_contrworkloc", Map.of("iscurrentversion", "1", "initbatch", 6L));
        save("hrpi_contrworkloc", Map.of("iscurrentversion", "0", "initbatch", 5L));
        ListView check = list("hrpi_contrworklocinitcheck", "initbatch", "5");
        assertEquals(1, check.getRows().size());
        assertEquals("深圳", check.cell(0, "contrworkloc"));
        assertTrue(list("hrpi_contrworklocinitcheck").getRows().isEmpty());
    }

    @Test
    void fileLinkOpensTheEmployeeFile() {
        save("hspm_ermanfile", Map.of("id", 700L, "name", "张三档案", "employee", 1L, "person", 100L, "depemp", 300L,
            "empposrel", 900L, "iscurrentversion", "1", "businessstatus", "1"));
        // Clicking row 0 opens the file detail with the file id, person and name as params;
        // clicking row 1 leaves an error notification.
        ListView links = list("hrpi_erfilelinklist");
        links.clickHyperLink("hrpi_person.number", 0);
        FormShowParameter opened = links.lastChild().getFormShowParameter();
        assertEquals("hspm_erfilelistdv", opened.getFormId());
        assertEquals(700L, opened.getCustomParam("erfileid"));
        assertEquals(100L, opened.getCustomParam("person"));
        assertEquals("张三档案", opened.getCustomParam("name"));
        assertEquals(1281172050530165760L, opened.getCustomParam("cnfid"));
        links.clickHyperLink("hrpi_person.number", 1);
        assertEquals(Arrays.asList("error: 档案详情页不存在，请联系管理员"), links.getNotifications());

        // With a custom bill form id set, the same click opens no child and leaves the same error.
        ListView custom = list("hrpi_erfilelinklist", "customBillFormId", "hspm_erfiledetail");
        custom.clickHyperLink("hrpi_person.number", 0);
        assertNull(custom.lastChild());
        assertEquals(Arrays.asList("error: 档案详情页不存在，请联系管理员"), custom.getNotifications());
    }

    /**
     * The immutable map is copied into a HashMap so the link to position record 900 can be added
     * before saving.
     */
    private void employee(long id, long personId, Date start, long status) {
        Map<String, Object> values = new HashMap<>(Map.of("id", id, "empnumber", "E" + id, "person", personId, "startdate", start,
            "laborrelstatus", status, "iscurrentversion", "1", "initstatus", "2", "datastatus", "1"));
        values.put("hrpi_empposorgrel", 900L);
        save("hrpi_employee", values);
    }

    @Test
    void quitEmployeeF7KeepsTheNewestQuitEmployeeOfPersonsNotOnBoard() {
        // Zhang has two quit (501) employees, from 2019 and 2021; Li has a quit one from 2019 and
        // an on-board (500) one from 2022. With querylastonbrd only Zhang's newest, E2, remains.
        employee(1L, 100L, date(2019, 1, 1), 501L);
        employee(2L, 100L, date(2021, 1, 1), 501L);
        employee(3L, 101L, date(2019, 1, 1), 501L);
        employee(4L, 101L, date(2022, 1, 1), 500L);
        ListView quit = list("hrpi_employeequitf7list", "listmodel", "search", "querylastonbrd", "querylastonbrd");
        assertEquals(1, quit.getRows().size());
        assertEquals("E2", quit.cell(0, "empnumber"));
        // The end date cell is expected to be a single space.
        assertEquals(" ", quit.cell(0, "hrpi_empposorgrel.enddate"));
        assertEquals(3, list("hrpi_employeequitf7list").getRows().size());
        // The person F7 list is expected to filter on labor-relation status 500.
        assertTrue(Arrays.toString(list("hrpi_personf7querylist").getLastFilters())
            .contains("hrpi_empentrel.laborrelstatus in [500]"));
        assertTrue(Arrays.toString(list("hrpi_employeelist").getLastFilters()).contains("hrpi_empposorgrel.iscurrentversion = 1"));
    }

    @Test
    void depEmpF7TogglesShowEffectiveAndLookUpsAreRedirected() {
        // By default the show-effective box is visible and no business-status filter is applied;
        // checking it adds businessstatus = 1.
        ListView depEmps = list("hrpi_depempf7querylist");
        assertTrue(depEmps.isVisible("isshoweffect"));
        assertTrue(Arrays.toString(depEmps.getLastFilters()).contains("otclassify = 1010"));
        assertFalse(Arrays.toString(depEmps.getLastFilters()).contains("hrpi_empposorgrel.businessstatus"));
        depEmps.getModel().setValue("isshoweffect", true);
        assertTrue(Arrays.toString(depEmps.getLastFilters()).contains("hrpi_empposorgrel.businessstatus = 1"));
        assertFalse(list("hrpi_deppromemberf7list", "showeffect", "1").isVisible("isshoweffect"));

        // Showing a look-up for hrpi_person rewrites this same parameter to the F7 query list,
        // whose first column is empnumber rather than number.
        ListShowParameter lookUp = new ListShowParameter();
        lookUp.setBillFormId("hrpi_person");
        lookUp.setLookUp(true);
        ListView f7 = (ListView) FormView.show(lookUp);
        assertEquals("hrcs_querylistf7", lookUp.getFormId());
        assertEquals("hrpi_personf7querylist", lookUp.getBillFormId());
        assertEquals("empnumber", f7.getColumns().get(0));
        assertEquals("number", list("hrpi_person").getColumns().get(0));
    }
}
