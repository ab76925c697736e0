/*
 * Checks the work-age service against stored employees and service-length rows. Social work age
 * comes from the join-work date; company work age comes from the join-company date plus a start
 * number per organization. seed() stores employee 1 in org 10 with both dates, and employee 2 in
 * org 20 with only a company date.
 */
package kd.hrmp.hrpi.business.service;

import static kd.hrmp.hrpi.business.TestData.date;
import static kd.hrmp.hrpi.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.stub.Store;
import kd.hrmp.hrpi.business.domian.service.IHRPISerLenCalService;

/** Social and company work age. */
class SerLenCalServiceTest {

    private final IHRPISerLenCalService service = IHRPISerLenCalService.IHRPISERLENCALSERVICE;

    @BeforeEach
    void seed() {
        Store.clear();
        save("hrpi_employee", Map.of("id", 1L, "org", 10L));
        save("hrpi_employee", Map.of("id", 2L, "org", 20L));
        save("hrpi_perserlen", Map.of("employee", 1L, "joinworktime", date(2014, 1, 1), "joincomdate", date(2019, 1, 1)));
        save("hrpi_perserlen", Map.of("employee", 2L, "joincomdate", date(2023, 1, 1)));
    }

    /**
     * With no start date, employee 1 counted from 2014-01-01 to 2024-01-01 is expected at 10.01
     * and gets no company key. With start 2023-01-01 the later date is used, giving one year.
     */
    @Test
    void socialWorkAgeRunsFromTheLaterOfJoiningAndStart() {
        Map<Long, Map<String, Double>> ages = service.empSocialWorkAgeCal(Arrays.asList(1L), null, date(2024, 1, 1), null);
        assertEquals(10.01, ages.get(1L).get("socialWorkAge"));
        assertFalse(ages.get(1L).containsKey("companyWorkAge"));
        assertEquals(1.0, service.empSocialWorkAgeCal(Arrays.asList(1L), date(2023, 1, 1), date(2024, 1, 1), null)
            .get(1L).get("socialWorkAge"));
    }

    /**
     * Employee 1 has 5 years from 2019 to 2024 plus org 10's start number 2, giving 7. Employee
     * 2's org 20 is mapped to 30, whose start number 5 plus the year from 2023 to 2024 gives 6.
     */
    @Test
    void companyWorkAgeAddsTheStartNumberOfTheMappedOrg() {
        Map<Long, Long> startNumbers = new HashMap<>(Map.of(10L, 2L, 30L, 5L));
        Map<Long, Map<String, Double>> ages = service.empCompanyWorkAgeCal(Arrays.asList(1L, 2L), null, date(2024, 1, 1),
            null, startNumbers, Map.of(20L, 30L));
        assertEquals(7.0, ages.get(1L).get("companyWorkAge"));
        assertEquals(6.0, ages.get(2L).get("companyWorkAge"));
    }

    /**
     * Employee 2 has no join-work date, and its social age is expected to equal the given 1.5. Its
     * company age is the plain one year since 2023, because both the start-number map and the
     * mapping map are empty.
     */
    @Test
    void bothAgesAndAMissingDate() {
        Map<Long, Map<String, Double>> ages = service.empComSerCountCal(Arrays.asList(2L), null, date(2024, 1, 1),
            new BigDecimal("1.5"), new HashMap<>(), new HashMap<>());
        assertEquals(1.5, ages.get(2L).get("socialWorkAge"));
        assertEquals(1.0, ages.get(2L).get("companyWorkAge"));
    }
}
