/*
 * Computes service years per employee from hrpi_perserlen: social work age from joinworktime and
 * company work age from joincomdate, each measured from the later of that date and start up to
 * end. The three public entry points differ only in which of the two ages calculate fills. Company
 * age may also carry an org start number added on top.
 */
package kd.hrmp.hrpi.business.domian.service.impl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.common.collect.Maps;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.domian.service.IHRPISerLenCalService;
import kd.hrmp.hrpi.common.IRPCConstants;

/**
 * 工作年限、司龄计算：按员工服务年限信息（参加工作时间、本次加入集团日期）计算到结束时间的年数
 */
public class HRPISerLenCalServiceImpl implements IHRPISerLenCalService {

    /**
     * Every year counts as 365 days, with no adjustment for leap days.
     */
    private static final double DAYS_OF_YEAR = 365D;

    private final HRBaseServiceHelper perSerLenHelper = new HRBaseServiceHelper("hrpi_perserlen");

    @Override
    public Map<Long, Map<String, Double>> empSocialWorkAgeCal(List<Long> empIds, Date start, Date end, BigDecimal offsetProp) {
        return calculate(empIds, start, end, offsetProp, null, null, true, false);
    }

    @Override
    public Map<Long, Map<String, Double>> empCompanyWorkAgeCal(List<Long> empIds, Date start, Date end, BigDecimal offsetProp,
                                                            Map<Long, Long> orgStartNumberMap, Map<Long, Long> orgTypeReflectMap) {
        return calculate(empIds, start, end, offsetProp, orgStartNumberMap, orgTypeReflectMap, false, true);
    }

    @Override
    public Map<Long, Map<String, Double>> empComSerCountCal(List<Long> empIds, Date start, Date end, BigDecimal offsetProp,
                                                         Map<Long, Long> orgStartNumberMap, Map<Long, Long> orgTypeReflectMap) {
        // Fills both ages into the same map per employee.
        return calculate(empIds, start, end, offsetProp, orgStartNumberMap, orgTypeReflectMap, true, true);
    }

    /**
     * One map per employee that has a service-length record. A missing date counts as offsetProp
     * years (0 without one); company age adds the start number of the employee's org, looked up
     * through orgTypeReflectMap where it maps the org.
     */
    private Map<Long, Map<String, Double>> calculate(List<Long> empIds, Date start, Date end, BigDecimal offsetProp,
                                                     Map<Long, Long> orgStartNumberMap, Map<Long, Long> orgTypeReflectMap,
                                                     boolean social, boolean company) {
        Map<Long, Map<String, Double>> result = Maps.newHashMapWithExpectedSize(empIds.size());
        // A null end means today.
        Date endDate = end == null ? HRDateTimeUtils.getNowDate() : end;
        DynamicObject[] perSerLens = perSerLenHelper.query("employee,joinworktime,joincomdate",
                new QFilter[]{new QFilter("employee", "in", empIds)});
        for (DynamicObject perSerLen : perSerLens) {
            Map<String, Double> ages = Maps.newHashMapWithExpectedSize(2);
            if (social) {
                ages.put(IRPCConstants.SOCIAL_WORK_AGE, years(perSerLen.getDate("joinworktime"), start, endDate, offsetProp));
            }
            if (company) {
                double companyAge = years(perSerLen.getDate("joincomdate"), start, endDate, offsetProp);
                long orgId = perSerLen.getLong("employee.org.id");
                // Example: org 10 mapped to 20 in orgTypeReflectMap, with 20 mapped to 3 in
                // orgStartNumberMap, gives a start number of 3; without a mapping, org 10 itself
                // is looked up.
                Long startNumberOrg = orgTypeReflectMap == null ? null : orgTypeReflectMap.get(orgId);
                Long startNumber = orgStartNumberMap == null ? null : orgStartNumberMap.get(startNumberOrg == null ? orgId : startNumberOrg);
                // With a company age of 1.37 and a start number of 3, the stored value is 4.37; no
                // start number adds 0.
                ages.put(IRPCConstants.COMPANY_WORK_AGE, companyAge + (startNumber == null ? 0L : startNumber));
            }
            result.put(perSerLen.getLong("employee.id"), ages);
        }
        return result;
    }

    private double years(Date from, Date start, Date end, BigDecimal offsetProp) {
        if (from == null) {
            return offsetProp == null ? 0D : offsetProp.doubleValue();
        }
        // The later of start and from is the begin; a null start keeps from.
        Date begin = start != null && start.after(from) ? start : from;
        // Both ends are cut to the day before subtracting, and toDays drops any partial day.
        long days = TimeUnit.MILLISECONDS.toDays(HRDateTimeUtils.truncateDate(end).getTime() - HRDateTimeUtils.truncateDate(begin).getTime());
        // An end on or before the begin yields 0. Example: 500 days gives 500/365 = 1.3698…,
        // rounded half up to 1.37, and 730 days gives exactly 2.0.
        return days <= 0 ? 0D : BigDecimal.valueOf(days / DAYS_OF_YEAR).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
