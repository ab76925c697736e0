/*
 * Drives the employee on-boarding and position-experience init services through InitRows, then
 * checks each row's message and what the service stored. Each test starts from seed, which clears
 * the store and adds employees E001 and E002. It also adds labour status 500, which allows type
 * 600, and a person 110 numbered E101 who has no employee yet. InitRows.run validates and then
 * saves, so a row that fails validation gets a message and nothing is stored for it. changeStatus
 * and rollback then act on the batch passed to run.
 */
package kd.hrmp.hrpi.business.init;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.load;
import static kd.hrmp.hrpi.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.init.dep.HRPIOnboardDepInitServiceImpl;
import kd.hrmp.hrpi.business.init.emp.HRPIOnboardEmpInitServiceImpl;

/** Employees and on-boarding position experience. */
class EmployeeInitTest {

    @BeforeEach
    void seed() {
        InitRows.seedEmployees();
        // Status 500 has period 1010 and category 2000 and allows only type 600 here, so a row
        // pairing 500 with 601 fails the type/status match.
        InitRows.seedLaborStatus(500L, 1010L, 2000L, 600L);
        // Gives number E101 a natural person without an employee, so the E101 import row has a
        // person to attach to.
        save("hrpi_person", Map.of("id", 110L, "number", "E101", "name", "王五"));
    }

    /**
     * Counts the entity's records tagged with the init batch; the test uses it to confirm that
     * rollback emptied the batch.
     */
    private static int count(String entity, long batch) {
        return new HRBaseServiceHelper(entity).count(new QFilter[]{new QFilter("initbatch", "=", batch)});
    }

    @Test
    void employeesAreBuiltWithTheirEmploymentAndCompanyRelations() {
        // Employee E001 already exists from seedEmployees, so rows 23 and 24 are both expected to
        // be refused with the same "already exists" message.
        save("hrpi_person", Map.of("id", 111L, "number", "E001", "name", "重复"));
        InitRows rows = new InitRows("hrpi_employee_imp");
        rows.row(21L, "E101", "laborreltype", 600L, "laborrelstatus", 500L, "startdate", date(2024, 1, 1), "isprobation", true);
        // Row 22 pairs type 601 with status 500, starts two days ahead and uses number E102, which
        // has no person. Its expected message concatenates the mismatch, future-start and
        // missing-person texts in that order.
        rows.row(22L, "E102", "laborreltype", 601L, "laborrelstatus", 500L, "startdate", HRDateTimeUtils.addDay(new Date(), 2));
        rows.row(23L, "E001", "laborreltype", 600L, "laborrelstatus", 500L, "startdate", date(2024, 1, 1));
        rows.row(24L, "E001", "laborreltype", 600L, "laborrelstatus", 500L, "startdate", date(2024, 1, 1));
        HRPIOnboardEmpInitServiceImpl service = new HRPIOnboardEmpInitServiceImpl();
        // Batch 8 targets hrpi_empentrel; the returned map is keyed by import row id.
        Map<Long, InitOutMessage> out = rows.run(service, 8L, "hrpi_empentrel");
        assertTrue(out.get(21L).getSuccess());
        assertEquals("填写的用工关系类型和用工关系状态不匹配；用工开始日期必须小于等于今天未初始化此工号的自然人信息",
            out.get(22L).getMessage());
        assertEquals("已存在此工号的职业信息", out.get(23L).getMessage());
        assertEquals("已存在此工号的职业信息", out.get(24L).getMessage());

        // The stored employee keeps import row id 21 and links to person 110, found through number
        // E101.
        DynamicObject employee = load("hrpi_employee", 21L);
        assertEquals("E101", employee.getString("empnumber"));
        assertEquals(110L, employee.getLong("person.id"));
        DynamicObject empEntRel = new HRBaseServiceHelper("hrpi_empentrel").queryOne("id", new QFilter[]{new QFilter("employee", "=", 21L)});
        // The enterprise relation is open-ended at the platform maximum end date, and its first
        // start date is the row's start date.
        assertEquals(HRBaseUtils.getMaxEndDate(), empEntRel.getDate("enddate"));
        assertEquals(date(2024, 1, 1), empEntRel.getDate("firststartdate"));
        // One non-enterprise relation in batch 8, from the single row that passed.
        assertEquals(1, count("hrpi_empnonentrel", 8L));

        service.changeStatus();
        // After changeStatus the batch's employee is expected to carry init status "2".
        assertEquals("2", load("hrpi_employee", 21L).getString("initstatus"));
        // While a position-org relation of batch 8 exists, rollback is expected to throw
        // KDBizException. Once that record is deleted, rollback removes the batch's employees,
        // enterprise relations and non-enterprise relations.
        save("hrpi_empposorgrel", Map.of("initbatch", 8L));
        assertThrows(KDBizException.class, service::rollback);
        new HRBaseServiceHelper("hrpi_empposorgrel").deleteByFilter(null);
        service.rollback();
        assertEquals(0, count("hrpi_employee", 8L) + count("hrpi_empentrel", 8L) + count("hrpi_empnonentrel", 8L));
    }

    @Test
    void positionExperienceNeedsOneEffectivePrimaryRecord() {
        // Admin org 30 is stored disabled ("0") so that row 33, which is affiliated to it, fails.
        save("haos_adminorghr", Map.of("id", 30L, "enable", "0"));
        InitRows rows = new InitRows("hrpi_empposorgrel_imp");
        Date max = HRBaseUtils.getMaxEndDate();
        // Row 31 is the single valid primary record for E001, open until the maximum end date.
        rows.row(31L, "E001", "isprimary", "1", "startdate", date(2024, 1, 1), "enddate", max);
        // Row 32 is a second primary record for E001 and has a last work date although it has not
        // ended, so its message lists both problems.
        rows.row(32L, "E001", "isprimary", "1", "startdate", date(2024, 1, 1), "enddate", max, "lastworkdate", date(2024, 2, 1));
        // Row 33 is non-primary for E002, which has no primary record, and it is attached to the
        // disabled org 30.
        rows.row(33L, "E002", "isprimary", "0", "startdate", date(2024, 1, 1), "enddate", max, "affiliateadminorg", 30L);
        // Row 34 ends on a future date other than the maximum, which is refused with the message
        // asking for 2999-12-31.
        rows.row(34L, "E001", "isprimary", "0", "startdate", date(2024, 1, 1), "enddate", date(2030, 1, 1));
        Map<Long, InitOutMessage> out = rows.run(new HRPIOnboardDepInitServiceImpl(), 9L, "hrpi_empposorgrel");
        assertTrue(out.get(31L).getSuccess());
        assertEquals("未结束的任职经历，不允许填写最后工作日期\n；存在多条生效的主任职经历", out.get(32L).getMessage().trim());
        assertEquals("不存在生效的主任职经历；在职任职经历不能挂靠在已停用的行政组织;", out.get(33L).getMessage().trim());
        assertEquals("如果结束日期是未来日期，请填写2999-12-31", out.get(34L).getMessage().trim());
        // Only row 31 is stored, with employee 1 and person 100 resolved from E001 and
        // islatestrecord "0".
        DynamicObject[] saved = new HRBaseServiceHelper("hrpi_empposorgrel").query("id", null);
        assertEquals(1, saved.length);
        assertEquals(1L, saved[0].getLong("employee.id"));
        assertEquals(100L, saved[0].getLong("person.id"));
        assertEquals("0", saved[0].getString("islatestrecord"));
    }
}
