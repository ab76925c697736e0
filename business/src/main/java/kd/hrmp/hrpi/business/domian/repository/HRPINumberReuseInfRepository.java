/*
 * Singleton repository reading number-reuse interface records from hrpi_numberreuseinf.
 */
package kd.hrmp.hrpi.business.domian.repository;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 工号重用接口信息仓储
 */
public class HRPINumberReuseInfRepository {

    private static final HRPINumberReuseInfRepository INSTANCE = new HRPINumberReuseInfRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrpi_numberreuseinf");

    public static HRPINumberReuseInfRepository getInstance() {
        return INSTANCE;
    }

    public DynamicObject[] listInfInfoById(List<Long> infIds) {
        // Returns only id, cloudid, appid, servicename and methodname of the records with the
        // listed ids.
        return serviceHelper.query("id,cloudid,appid,servicename,methodname", new QFilter[]{new QFilter("id", "in", infIds)});
    }
}
