/*
 * Base for initializing position experience records (hrpi_empposorgrel) from imported rows.
 * businessValidate first resolves each row's employee by number and start date, then runs the
 * subclass pre-check on every row before any row's main check, and both write into the same
 * per-row text. Each row's text is stored in the output parameter under its mapped id.
 * businessSave then builds a new experience record for each accepted row, and for quit services
 * also an hspm_ermanfile record from buildQuitErManFileDy, and sends them all in one generic batch
 * save.
 */
package kd.hrmp.hrpi.business.init.dep;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.init.HRPICommonInitService;
import kd.hrmp.hrpi.business.init.common.CommonServiceUtil;
import kd.hrmp.hrpi.common.util.InitValidateUtil;

/**
 * 任职经历初始化基类：先对全部数据做前置校验，再逐条校验，保存为任职经历
 */
public abstract class HRPICommonDepInitService extends HRPICommonInitService {

    private static final String EMPPOSORGREL = "hrpi_empposorgrel";

    /**
     * 已有生效主任职经历的工号
     */
    protected Set<String> primarySet = new HashSet<>();

    /**
     * Selects quit or serving employees when employee numbers are resolved, and whether the save
     * step builds hspm_ermanfile records.
     */
    public abstract boolean isQuit();

    public abstract void cusPreBusinessValidate(DynamicObject item, StringBuilder msg);

    public abstract void cusBusinessValidate(DynamicObject item, StringBuilder msg);

    public abstract DynamicObject buildQuitErManFileDy(Long id, DynamicObject erManFile);

    public abstract void cusBuildEmpExp(DynamicObject dy, DynamicObject emp, DynamicObject source);

    /**
     * 生效的主任职经历：是主任职，结束日期不早于今天
     */
    public boolean isEffectAndPrimary(DynamicObject item) {
        Date enddate = item.getDate("enddate");
        // A null end date counts as not effective. The end date, truncated to the day, must not
        // lie before HRDateTimeUtils.getNowDate().
        return "1".equals(item.getString("isprimary")) && enddate != null
                && !HRDateTimeUtils.truncateDate(enddate).before(HRDateTimeUtils.getNowDate());
    }

    @Override
    public void initData(List<DynamicObject> data) {
        // Resolves each row by its start date, keeping only quit or only serving employees as
        // isQuit() answers.
        CommonServiceUtil.initEmpAndNewPerson(data, "startdate", isQuit());
    }

    @Override
    public void businessValidate(Map<String, Object> map, Map<String, Object> dysMap) {
        // dysMap must hold the rows under "data" and the row-id mapping under "idmapping"; both
        // casts are unchecked.
        List<DynamicObject> data = (List<DynamicObject>) dysMap.get("data");
        Map<Long, HashSet<Long>> idMap = (Map<Long, HashSet<Long>>) dysMap.get("idmapping");
        initData(data);
        // One StringBuilder per row id, so the pre-check and main-check messages of a row end up
        // in one text. Rows that share an id share the builder put last.
        Map<Long, StringBuilder> msgMap = new HashMap<>(data.size());
        for (DynamicObject item : data) {
            StringBuilder msg = new StringBuilder();
            cusPreBusinessValidate(item, msg);
            msgMap.put(item.getLong("id"), msg);
        }
        for (DynamicObject item : data) {
            StringBuilder msg = msgMap.get(item.getLong("id"));
            cusBusinessValidate(item, msg);
            CommonServiceUtil.checkIsEmployee(msg, item.getDynamicObject("employee"));
            CommonServiceUtil.checkEndDate(msg, item);
            // The row id must be a key of idMap, or this line throws; one id is taken from its
            // set.
            Long midId = idMap.get(item.getLong("id")).iterator().next();
            // Called for every row, including rows whose text is empty.
            InitValidateUtil.addMsg(getInitOutParam(), midId, String.valueOf(item.getLong("id")), msg.toString());
        }
    }

    @Override
    public boolean businessSave(Map<String, Object> map, Map<String, Object> dysMap) {
        List<DynamicObject> data = (List<DynamicObject>) dysMap.get("data");
        Map<Long, HashSet<Long>> idmapping = (Map<Long, HashSet<Long>>) dysMap.get("idmapping");
        Map<Long, InitOutMessage> outMessageMap = getInitOutParam().getData();
        DynamicObjectType empExpType = EntityMetadataCache.getDataEntityType(EMPPOSORGREL);
        DynamicObjectCollection empExpCollection = new DynamicObjectCollection(empExpType, null);
        DynamicObjectCollection erManFileCollection = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType("hspm_ermanfile"), null);
        // Fields copied from each row: the stored fields of the experience type, minus the system
        // fields.
        String[] needImpPros = getImportFields(empExpType);
        for (DynamicObject item : data) {
            // Only rows that checkDateStatus accepts are saved.
            if (!InitValidateUtil.checkDateStatus(outMessageMap, idmapping, item)) {
                continue;
            }
            DynamicObject empExp = CommonServiceUtil.buildDy(empExpType, item, needImpPros);
            // initbatch ties the record to this batch, which changeStatus and rollback filter on.
            empExp.set("initbatch", getInitInParam().getBatchNumber());
            CommonServiceUtil.setEmpAndNewPerson(empExp, item);
            cusBuildEmpExp(empExp, item.getDynamicObject("employee"), item);
            empExpCollection.add(empExp);
            if (isQuit()) {
                // Queried once for each accepted row; the result is handed to buildQuitErManFileDy
                // as it is.
                DynamicObject erManFile = new HRBaseServiceHelper("hspm_ermanfile").queryOne("id,employee",
                        new QFilter[]{new QFilter("employee", "=", item.getLong("employee.id"))});
                DynamicObject quitErManFile = buildQuitErManFileDy(empExp.getLong("id"), erManFile);
                // The subclass may return null to add no file record for this row.
                if (quitErManFile != null) {
                    erManFileCollection.add(quitErManFile);
                }
            }
        }
        // When no row was accepted, success is reported without calling the save service.
        if (empExpCollection.isEmpty()) {
            return true;
        }
        // The file collection is sent as a second data unit only when it has rows.
        Map<String, Object> paramMap = erManFileCollection.isEmpty() ? buildDatasByCollection(empExpCollection)
                : buildDatasByCollection(empExpCollection, erManFileCollection);
        // The result map's success entry decides the return value.
        return (boolean) personGenericService.saveBatch(paramMap).get("success");
    }
}
