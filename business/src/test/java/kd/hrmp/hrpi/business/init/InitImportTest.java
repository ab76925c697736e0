/*
 * Runs the work-location, trial-period and service-length init services over import rows, checking
 * each row's message and the records saved under the batch. seed resets the store to employees
 * E001 (id 1, person 100) and E002 (id 2, person 101), both serving since 2020-01-01. A row with
 * several problems is expected to get all of its messages joined by "；" in the order the service
 * checks them. Rows that fail are not saved. The last test shows that changeStatus and rollback
 * touch only records of the batch given to run and leave other batches alone.
 */
package kd.hrmp.hrpi.business.init;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.init.controlworkloc.HRPIControlWorkLocInitServiceImpl;
import kd.hrmp.hrpi.business.init.personlen.HRPIOnboardPersonlenInitServiceImpl;
import kd.hrmp.hrpi.business.init.trialperiod.HRPITrialPeriodInitServiceImpl;

/** Imports of work locations, trial periods and service lengths. */
class InitImportTest {

    @BeforeEach
    void seed() {
        InitRows.seedEmployees();
    }

    /**
     * Returns the entity's records tagged with the batch; tests index the result by position, so
     * they expect records in the order they were saved.
     */
    private static DynamicObject[] stored(String entity, Object batch) {
        return new HRBaseServiceHelper(entity).query("id", new QFilter[]{new QFilter("initbatch", "=", batch)});
    }

    @Test
    void workLocationsOfKnownEmployeesAreSaved() {
        InitRows rows = new InitRows("hrpi_contrworkloc_imp");
        // Row 11 is valid and open-ended; row 12 names an employee number that is absent from the
        // store.
        rows.row(11L, "E001", "contrworkloc", "深圳", "startdate", date(2024, 1, 1), "enddate", HRBaseUtils.getMaxEndDate());
        rows.row(12L, "E999", "startdate", date(2024, 1, 1), "enddate", HRBaseUtils.getMaxEndDate());
        // Row 13 for E002 has a fixed end date and is expected to be saved with businessstatus
        // "2", while the open-ended row 11 gets "1".
        rows.row(13L, "E002", "startdate", date(2024, 1, 1), "enddate", date(2024, 6, 1));
        Map<Long, InitOutMessage> out = rows.run(new HRPIControlWorkLocInitServiceImpl(), 5L, "hrpi_contrworkloc");
        assertTrue(out.get(11L).getSuccess());
        assertFalse(out.get(12L).getSuccess());
        assertEquals("工号对应的员工不存在", out.get(12L).getMessage().trim());
        DynamicObject[] saved = stored("hrpi_contrworkloc", 5L);
        assertEquals(2, saved.length);
        DynamicObject first = saved[0];
        assertEquals("深圳", first.getString("contrworkloc"));
        // The first record carries person 100, resolved through employee E001, and keeps init
        // status "0" because changeStatus has not run.
        assertEquals(100L, first.getLong("person.id"));
        assertEquals("1", first.getString("businessstatus"));
        assertEquals("0", first.getString("initstatus"));
        assertEquals("2", saved[1].getString("businessstatus"));
    }

    @Test
    void workLocationChecks() {
        // A work location already stored for employee 2 makes row 13 (E002) collide with existing
        // data.
        save("hrpi_contrworkloc", Map.of("employee", 2L, "initbatch", 1L));
        InitRows rows = new InitRows("hrpi_contrworkloc_imp");
        Date tomorrow = HRDateTimeUtils.addDay(new Date(), 1);
        // Rows 11 and 12 are identical rows for E001: the first passes and the second is reported
        // as a duplicate within the import.
        rows.row(11L, "E001", "startdate", date(2024, 1, 1), "enddate", HRBaseUtils.getMaxEndDate());
        rows.row(12L, "E001", "startdate", date(2024, 1, 1), "enddate", HRBaseUtils.getMaxEndDate());
        // Row 13 starts tomorrow and ends one day past the maximum end date, so both date messages
        // follow the existing-record message.
        rows.row(13L, "E002", "startdate", tomorrow, "enddate", HRDateTimeUtils.addDay(HRBaseUtils.getMaxEndDate(), 1));
        // Row 14 has an unknown employee and ends before it starts; the reversed dates are
        // reported from both sides.
        rows.row(14L, "E999", "startdate", date(2024, 3, 1), "enddate", date(2024, 2, 1));
        Map<Long, InitOutMessage> out = rows.run(new HRPIControlWorkLocInitServiceImpl(), 5L, "hrpi_contrworkloc");
        assertTrue(out.get(11L).getSuccess());
        assertEquals("员工协议工作地存在重复", out.get(12L).getMessage().trim());
        assertEquals("员工协议工作地在系统中已存在；开始日期必须小于等于当前系统日期；结束日期必须小于等于2999-12-31",
            out.get(13L).getMessage().trim());
        assertEquals("工号对应的员工不存在；结束日期必须大于等于开始日期；开始日期必须小于等于结束日期", out.get(14L).getMessage().trim());
        // Only row 11 is saved.
        assertEquals(1, stored("hrpi_contrworkloc", 5L).length);
    }

    @Test
    void trialPeriodsDeriveTheirDatesAndResults() {
        InitRows rows = new InitRows("hrpi_trialperiod_imp");
        // Row 11 has no end date and is expected to be stored with end 2024-03-31, the day before
        // its real regular date. Its expected regular date equals the real one, 2024-04-01, its
        // entry date 2020-01-01 comes from the employee, and a result record holds trialperiodrst.
        rows.row(11L, "E001", "startdate", date(2024, 1, 1), "realregulardate", date(2024, 4, 1), "probation", 3,
            "probationunit", 1, "regstatus", "1", "trialperiodrst", "通过");
        // Row 12 has an end date but no real regular date; both the real and the expected regular
        // date are expected on the day after the end, 2024-01-15.
        rows.row(12L, "E002", "startdate", date(2024, 1, 1), "enddate", date(2024, 1, 14), "probation", 2,
            "probationunit", 2, "regstatus", "1");
        // Row 13 repeats E002, has neither an end nor a real regular date, and has an empty
        // regstatus, so it collects three messages.
        rows.row(13L, "E002", "startdate", date(2024, 1, 1), "regstatus", "");
        Map<Long, InitOutMessage> out = rows.run(new HRPITrialPeriodInitServiceImpl(), 6L, "hrpi_trialperiod");
        assertEquals("员工试用期信息存在重复；结束日期和实际转正日期至少填一个；转正转态不能为空", out.get(13L).getMessage().trim());
        // Sorted by employee, so trials[0] belongs to E001 and trials[1] to E002.
        DynamicObject[] trials = new HRBaseServiceHelper("hrpi_trialperiod").query("id", null, "employee");
        assertEquals(2, trials.length);
        assertEquals(date(2024, 3, 31), trials[0].getDate("enddate"));
        assertEquals(date(2024, 4, 1), trials[0].getDate("preregulardate"));
        assertEquals(date(2020, 1, 1), trials[0].getDate("entrydate"));
        assertEquals(date(2024, 1, 15), trials[1].getDate("realregulardate"));
        assertEquals(date(2024, 1, 15), trials[1].getDate("preregulardate"));
        DynamicObject[] results = new HRBaseServiceHelper("hrpi_trialperiodrst").query("id",
            new QFilter[]{new QFilter("probationid", "=", trials[0].getLong("id"))});
        assertEquals("通过", results[0].getString("probationrst"));
    }

    @Test
    void trialPeriodDateRules() {
        InitRows rows = new InitRows("hrpi_trialperiod_imp");
        // Row 11 starts in 2019, before the 2020 entry date, and its end is not the day before its
        // real regular date, so it breaks both rules.
        rows.row(11L, "E001", "startdate", date(2019, 1, 1), "enddate", date(2024, 1, 1), "realregulardate", date(2024, 3, 1),
            "regstatus", "1");
        // Row 12 keeps the maximum end date as given. Its expected regular date is expected ten
        // days after the start, at 2024-01-11, so it follows from probation 10 and unit 3 and not
        // from the real regular date.
        rows.row(12L, "E002", "startdate", date(2024, 1, 1), "enddate", HRBaseUtils.getMaxEndDate(),
            "realregulardate", HRBaseUtils.getMaxEndDate(), "probation", 10, "probationunit", 3, "regstatus", "1");
        Map<Long, InitOutMessage> out = rows.run(new HRPITrialPeriodInitServiceImpl(), 6L, "hrpi_trialperiod");
        assertEquals("开始日期必须大于等于入职日期；结束日期必须等于实际转正日期前一天", out.get(11L).getMessage().trim());
        DynamicObject trial = stored("hrpi_trialperiod", 6L)[0];
        assertEquals(HRBaseUtils.getMaxEndDate(), trial.getDate("enddate"));
        assertEquals(date(2024, 1, 11), trial.getDate("preregulardate"));
    }

    @Test
    void serviceLengthsGetEmployeeAndPerson() {
        InitRows rows = new InitRows("hrpi_perserlen_imp");
        // Row 11 passes and is saved with its dates as imported. Row 12 is a second E001 row,
        // refused because E001 already has service length data. Row 13's current join date (2022)
        // is earlier than its first join date (2023).
        rows.row(11L, "E001", "joincomdate", date(2022, 1, 1), "firstjoincomdate", date(2021, 1, 1), "joinworktime", date(2015, 1, 1));
        rows.row(12L, "E001", "joincomdate", date(2022, 1, 1));
        rows.row(13L, "E002", "joincomdate", date(2022, 1, 1), "firstjoincomdate", date(2023, 1, 1));
        Map<Long, InitOutMessage> out = rows.run(new HRPIOnboardPersonlenInitServiceImpl(), 7L, "hrpi_perserlen");
        assertEquals("已存在该员工的服务年限信息", out.get(12L).getMessage().trim());
        assertEquals("本次加入集团日期必须大于等于首次加入集团日期", out.get(13L).getMessage().trim());
        DynamicObject[] saved = stored("hrpi_perserlen", 7L);
        assertEquals(1, saved.length);
        assertEquals(1L, saved[0].getLong("employee.id"));
        assertEquals(date(2015, 1, 1), saved[0].getDate("joinworktime"));
    }

    @Test
    void changeStatusAndRollbackActOnThisBatchOnly() {
        // A result record in batch 9 shows that changeStatus and rollback for batch 6 leave other
        // batches untouched.
        save("hrpi_trialperiodrst", Map.of("initbatch", 9L, "initstatus", "0"));
        InitRows rows = new InitRows("hrpi_trialperiod_imp");
        rows.row(11L, "E001", "startdate", date(2024, 1, 1), "realregulardate", date(2024, 4, 1), "regstatus", "1");
        HRPITrialPeriodInitServiceImpl service = new HRPITrialPeriodInitServiceImpl();
        rows.run(service, 6L, "hrpi_trialperiod");
        // Sets init status "2" only on batch 6's trial and result records.
        service.changeStatus();
        assertEquals("2", stored("hrpi_trialperiod", 6L)[0].getString("initstatus"));
        assertEquals("2", stored("hrpi_trialperiodrst", 6L)[0].getString("initstatus"));
        assertEquals("0", stored("hrpi_trialperiodrst", 9L)[0].getString("initstatus"));

        // Deletes batch 6's trial and result records; the batch 9 result survives.
        service.rollback();
        assertEquals(0, stored("hrpi_trialperiod", 6L).length);
        assertEquals(0, stored("hrpi_trialperiodrst", 6L).length);
        assertEquals(1, stored("hrpi_trialperiodrst", 9L).length);
    }
}
