/*
 * Singleton that answers two init questions: how many person records carry a given init batch, and
 * whether the license service allows that many.
 */
package kd.hrmp.hrpi.business.domian.service.impl;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrpi.business.domian.service.IHRPIInitService;

/**
 * 初始化服务实现
 */
public class HRPIInitServiceImpl implements IHRPIInitService {

    private static final HRPIInitServiceImpl INSTANCE = new HRPIInitServiceImpl();

    public static IHRPIInitService getInstance() {
        return INSTANCE;
    }

    /**
     * 该执行任务已初始化的人员数量
     */
    @Override
    public Long countByExecTaskId(Long execTaskId) {
        // Counts hrpi_person rows whose initbatch equals the task id, widening the count to a
        // long.
        return (long) new HRBaseServiceHelper("hrpi_person").count(new QFilter[]{new QFilter("initbatch", "=", execTaskId)});
    }

    /**
     * 向许可服务询问人员许可是否足够
     */
    @Override
    public boolean hasEnoughLicense(Long count) {
        // Calls the platform ILicenseService remotely with the entity number and count, then
        // unboxes its answer.
        return (boolean) DispatchServiceHelper.invokeBizService("base", "bos", "ILicenseService", "hasEnoughLicense", "hrpi_person", count);
    }
}
