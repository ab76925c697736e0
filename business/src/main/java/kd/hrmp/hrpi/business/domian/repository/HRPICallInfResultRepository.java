/*
 * Singleton repository that reads a single interface-call result record by its id from
 * hrpi_callinfresult.
 */
package kd.hrmp.hrpi.business.domian.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 接口调用结果仓储
 */
public class HRPICallInfResultRepository {

    private static final HRPICallInfResultRepository INSTANCE = new HRPICallInfResultRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrpi_callinfresult");

    public static HRPICallInfResultRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the whole record for the id through the shared helper.
     */
    public DynamicObject loadById(Long id) {
        return serviceHelper.loadSingle(id);
    }
}
