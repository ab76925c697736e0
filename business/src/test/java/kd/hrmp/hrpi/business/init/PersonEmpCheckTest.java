/*
 * Calls the person and employee row checks of HRPIPersonEmpCommonInitService directly, and the
 * duplicate-person check of PersonServiceImpl. Each row check appends its messages to a
 * StringBuilder joined by "；", so an empty string means the row passed. seed clears the store and
 * saves status 500 (period and category 1010, allowing type 600) and status 501 with period 1020.
 * It also saves an enabled person numbered E001 with a phone and an email, which the duplicate
 * check matches against.
 */
package kd.hrmp.hrpi.business.init;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.stub.Store;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.domian.service.impl.PersonServiceImpl;
import kd.hrmp.hrpi.business.init.personemp.HRPIPersonEmpCommonInitService;

/** Person and employee row checks, and the duplicate check of persons. */
class PersonEmpCheckTest {

    private final HRPIPersonEmpCommonInitService service = new HRPIPersonEmpCommonInitService();

    @BeforeEach
    void seed() {
        Store.clear();
        // Status 500 is accepted by validateOnboardEmp and rejected by validateQuitEmp; status 501
        // behaves the other way round.
        InitRows.seedLaborStatus(500L, 1010L, 1010L, 600L);
        save("hbss_laborrelstatus", Map.of("id", 501L, "labrelstatusprd", 1020L));
        save("hrpi_person", Map.of("id", 100L, "number", "E001", "phone", "13800138000", "email", "a@b.cn", "enable", "1"));
    }

    /**
     * Builds an unsaved row of the entity from alternating field names and values.
     */
    private static DynamicObject row(String entity, Object... keyValues) {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        for (int i = 0; i < keyValues.length; i += 2) {
            row.set((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /**
     * Runs one check on the row and returns only what it appended.
     */
    private static String check(java.util.function.BiConsumer<DynamicObject, StringBuilder> check, DynamicObject row) {
        StringBuilder msg = new StringBuilder();
        check.accept(row, msg);
        return msg.toString();
    }

    @Test
    void personRows() {
        // A past birthday and a phone with a country prefix pass.
        assertEquals("", check(service::validatePerson, row("hrpi_person_imp", "birthday", date(1990, 1, 1), "phone", "+86-13912345678")));
        Date tomorrow = HRDateTimeUtils.addDay(new Date(), 1);
        // A future birthday fails, and a missing phone is reported as empty.
        assertEquals("出生日期必须小于系统当前日期；手机号码：号码为空",
            check(service::validatePerson, row("hrpi_person_imp", "birthday", tomorrow)));
        // Death and marriage dates before the birthday fail, and otherphone "12345" does not fit
        // the region; the phone without a prefix passes here.
        assertEquals("身故日期必须小于系统当前日期，必须大于出生日期；结婚登记日期必须大于出生日期；其他手机号码：号码与国家或地区不符",
            check(service::validatePerson, row("hrpi_person_imp", "birthday", date(1990, 1, 1), "deathdate", date(1980, 1, 1),
                "marriageregistdate", date(1980, 1, 1), "phone", "13912345678", "otherphone", "12345")));
    }

    @Test
    void employeeRows() {
        Date tomorrow = HRDateTimeUtils.addDay(new Date(), 1);
        // Type 600 is allowed by status 500, and the start date is in the past.
        assertEquals("", check(service::validateEmp, row("hrpi_employee_imp", "laborreltype", 600L, "laborrelstatus", 500L,
            "startdate", date(2024, 1, 1))));
        // Type 601 is not allowed by status 500, and a start of tomorrow is in the future.
        assertEquals("填写的用工关系类型和用工关系状态不匹配；用工开始日期必须小于等于今天", check(service::validateEmp,
            row("hrpi_employee_imp", "laborreltype", 601L, "laborrelstatus", 500L, "startdate", tomorrow)));
        // Status 500 without isprobation is expected to demand a trial period.
        assertEquals("该员工是试用状态，必须有试用期", check(service::validateOnboardEmp, row("hrpi_employee_imp", "laborrelstatus", 500L)));
        // Status 501 is rejected as an on-boarding status.
        assertEquals("必须填写在职相关的用工关系状态", check(service::validateOnboardEmp,
            row("hrpi_employee_imp", "laborrelstatus", 501L, "isprobation", true)));
        // Status 501 with an end after the start passes the quit check.
        assertEquals("", check(service::validateQuitEmp, row("hrpi_employee_imp", "laborrelstatus", 501L,
            "startdate", date(2024, 1, 1), "enddate", date(2024, 2, 1))));
        // Status 500 is not a leaving status, and an end of tomorrow is both in the future and
        // before the start two days ahead.
        assertEquals("必须填写离职相关的用工关系状态；用工结束日期不能大于当前日期；用工结束日期不能小于用工开始日期", check(service::validateQuitEmp,
            row("hrpi_employee_imp", "laborrelstatus", 500L, "startdate", HRDateTimeUtils.addDay(tomorrow, 1), "enddate", tomorrow)));
    }

    @Test
    void duplicatePersonsAreFoundAndReported() {
        List<Map<String, Object>> checks = new ArrayList<>();
        // The first candidate matches the stored person's number, phone and email, giving result
        // false and three repeat entries. The second carries personid 100 and a different phone,
        // and is expected to pass.
        checks.add(new HashMap<>(Map.of("personid", "1", "number", "E001", "phone", "13800138000", "email", "a@b.cn")));
        checks.add(new HashMap<>(Map.of("personid", "100", "number", "E001", "phone", "139")));
        PersonServiceImpl.getInstance().doCheckPerson(checks, true, false, "1");
        assertEquals(false, checks.get(0).get("result"));
        assertEquals(3, ((List<?>) checks.get(0).get("checkbos")).size());
        assertEquals(true, checks.get(1).get("result"));

        StringBuilder msg = new StringBuilder();
        // Turns each repeat key of a failed check into its own message, in the order number,
        // phone, email.
        service.validatePlatformPerson(checks.get(0), msg);
        assertEquals("系统中已存在此工号；系统中已存在此手机号；系统中已存在此个人电子邮箱", msg.toString());
        StringBuilder nameOnly = new StringBuilder();
        // A repeat found only on name adds no message.
        service.validatePlatformPerson(Map.of("result", false, "checkbos", Arrays.asList(Collections.singletonMap("repeatkey", "name"))), nameOnly);
        assertEquals("", nameOnly.toString());
    }

    @Test
    void platformPersonCheckStopsAtTheLicence() {
        DynamicObject person = row("hrpi_person_imp", "number", "E009", "phone", "13912345678");
        // For this new person row, getPlatformPerson is expected to throw KDBizException.
        assertThrows(KDBizException.class, () -> service.getPlatformPerson(Collections.singletonList(person), 1L));
    }
}
