/*
 * Initializes career information for serving employees, reusing the flow of
 * HRPIEmpCommonInitServiceImpl. Validation is delegated to the shared person-employee service,
 * each career record is set current and open-ended, and one hrpi_empnonentrel record is copied
 * from each. Rollback is refused while any hrpi_empposorgrel record of the batch remains.
 */
package kd.hrmp.hrpi.business.init.emp;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hrmp.hrpi.business.init.personemp.HRPIPersonEmpCommonInitService;
import kd.hrmp.hrpi.common.util.InitValidateUtil;

/**
 * 在职员工职业信息初始化
 */
public class HRPIOnboardEmpInitServiceImpl extends HRPIEmpCommonInitServiceImpl {

    /**
     * Provides the onboard-employee checks that cusBusinessValidate runs on each row.
     */
    private final HRPIPersonEmpCommonInitService personEmpCommonInitService = new HRPIPersonEmpCommonInitService();

    /**
     * 职业信息的导入行新建员工，不关联已有员工，无需初始化
     */
    @Override
    public void initData(List<DynamicObject> data) {
    }

    @Override
    public void cusBusinessValidate(DynamicObject item, StringBuilder msg) {
        personEmpCommonInitService.validateOnboardEmp(item, msg);
    }

    /**
     * 在职职业信息：生效、未结束、最新记录
     */
    @Override
    public void cusBuildEmpEntRel(DynamicObject empEntRel, DynamicObject item) {
        empEntRel.set("businessstatus", "1");
        // The maximum end date leaves the record without an end.
        empEntRel.set("enddate", HRBaseUtils.getMaxEndDate());
        empEntRel.set("islatestrecord", "1");
    }

    /**
     * 员工公司关系：每条职业信息一条
     */
    @Override
    public DynamicObjectCollection buildEmpNonEntCollection(DynamicObjectCollection empEntCollection) {
        DynamicObjectType empNonEntType = EntityMetadataCache.getDataEntityType("hrpi_empnonentrel");
        DynamicObjectCollection empNonEntCollection = new DynamicObjectCollection(empNonEntType, null);
        // Ids are generated in one call, one for each career record, and assigned by index.
        long[] ids = ORM.create().genLongIds(empNonEntType, empEntCollection.size());
        for (int i = 0; i < empEntCollection.size(); i++) {
            DynamicObject empEntRel = empEntCollection.get(i);
            DynamicObject empNonEnt = new DynamicObject(empNonEntType);
            empNonEnt.set("id", ids[i]);
            // Copies employee, person, enterprise, dates, business status and batch, so the new
            // rows fall under the same batch filter.
            for (String field : new String[]{"employee", "person", "enterprise", "startdate", "enddate", "businessstatus", "initbatch"}) {
                empNonEnt.set(field, empEntRel.get(field));
            }
            InitValidateUtil.wrapCommonFieldInit(empNonEnt);
            empNonEntCollection.add(empNonEnt);
        }
        return empNonEntCollection;
    }

    /**
     * 本批次的任职经历未全部回滚时不允许回滚
     */
    @Override
    public void validateRollbackCmp(String message) {
        // Only existence is checked, so a single remaining experience row of the batch is enough
        // to throw with the caller's message.
        if (new HRBaseServiceHelper("hrpi_empposorgrel").isExists(
                new QFilter[]{new QFilter("initbatch", "=", getInitInParam().getBatchNumber())})) {
            throw new KDBizException(message);
        }
    }
}
