/*
 * Loads full hrpi_depemp records for a set of ids in one batch through a shared static helper.
 */
package kd.hrmp.hrpi.business.domian.repository;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 任职经历仓储
 */
public class HRPIDepempRepository {

    private static final HRBaseServiceHelper DEPEMP_HELPER = new HRBaseServiceHelper("hrpi_depemp");

    public static DynamicObject[] listDepemps(Set<Long> depEmpIds) {
        return DEPEMP_HELPER.loadDynamicObjectArray(depEmpIds.toArray());
    }
}
