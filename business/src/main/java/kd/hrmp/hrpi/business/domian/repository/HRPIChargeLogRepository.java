/*
 * Singleton gateway to the hrpi_chargepersonlog entity for saving change logs, singly or in a
 * batch, and loading them back by id.
 */
package kd.hrmp.hrpi.business.domian.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 负责人变动日志仓储
 */
public class HRPIChargeLogRepository {

    private static final HRPIChargeLogRepository INSTANCE = new HRPIChargeLogRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrpi_chargepersonlog");

    public static HRPIChargeLogRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Exposes the helper so callers can run queries on the log entity that this class does not
     * wrap.
     */
    public HRBaseServiceHelper getServiceHelper() {
        return serviceHelper;
    }

    public void save(DynamicObject[] chargeLogs) {
        serviceHelper.save(chargeLogs);
    }

    public void saveOne(DynamicObject chargeLog) {
        serviceHelper.saveOne(chargeLog);
    }

    public DynamicObject[] loadByIds(Object[] ids) {
        return serviceHelper.loadDynamicObjectArray(ids);
    }
}
