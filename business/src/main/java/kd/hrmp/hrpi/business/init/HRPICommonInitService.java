/*
 * Base for batch initialization services. Subclasses check and save imported rows through the
 * abstract hooks, and this class holds the framework's input and output parameters and finishes or
 * undoes a batch. initInParam must be set before changeStatus, rollback or any step that filters
 * by batch, because the batch filter reads its batch number and changeStatus and rollback read its
 * entity number. changeStatus marks every row of the batch as processed, and rollback deletes
 * every row of the batch. Subclasses can pass more entity numbers to the other-table variants to
 * cover related tables in the same way.
 */
package kd.hrmp.hrpi.business.init;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.init.InitInParam;
import kd.hr.hbp.common.init.InitOutParam;
import kd.hrmp.hrpi.business.domian.service.IPersonGenericService;
import kd.hrmp.hrpi.business.domian.service.impl.generic.PersonGenericServiceImpl;
import kd.hrmp.hrpi.common.HRPIInitConstants;
import kd.hrmp.hrpi.common.generic.HRPIGenericConstants;

/**
 * 初始化服务基类：校验、保存导入数据，按批次更新初始化状态或回滚
 */
public abstract class HRPICommonInitService {

    /**
     * 系统字段，不从导入数据取值
     */
    private static final List<String> SYSTEM_FIELDS = Arrays.asList("id", "employee", "person", "initbatch", "initstatus",
            "initdatasource", "creator", "createtime", "modifier", "modifytime");

    /**
     * Shared generic person service; subclasses send it the parameter maps built by
     * buildDatasByCollection.
     */
    protected IPersonGenericService personGenericService = PersonGenericServiceImpl.getInstance();

    private InitInParam initInParam;

    /**
     * Created once per instance and never replaced, so messages added during validation are still
     * there when the save step reads them.
     */
    private final InitOutParam initOutParam = new InitOutParam();

    public abstract void businessValidate(Map<String, Object> map, Map<String, Object> dysMap);

    public abstract boolean businessSave(Map<String, Object> map, Map<String, Object> dysMap);

    public abstract void initData(List<DynamicObject> data);

    public InitInParam getInitInParam() {
        return initInParam;
    }

    public void setInitInParam(InitInParam initInParam) {
        this.initInParam = initInParam;
    }

    public InitOutParam getInitOutParam() {
        return initOutParam;
    }

    /**
     * 导入字段：实体存库的业务字段，不含系统字段
     */
    protected String[] getImportFields(DynamicObjectType type) {
        List<String> fields = new ArrayList<>();
        for (IDataEntityProperty property : type.getProperties()) {
            // Leaves out properties not stored in the database and the names in SYSTEM_FIELDS,
            // because the init code sets those itself.
            if (!property.isDbIgnore() && !SYSTEM_FIELDS.contains(property.getName())) {
                fields.add(property.getName());
            }
        }
        return fields.toArray(new String[0]);
    }

    /**
     * 通用保存参数：调用方为初始化，每个集合一个数据单元
     */
    protected Map<String, Object> buildDatasByCollection(DynamicObjectCollection... collections) {
        List<Map<String, Object>> data = new ArrayList<>(collections.length);
        for (DynamicObjectCollection collection : collections) {
            // Each collection becomes its own data unit under PARAM_DATA_HISDYNS, in the order the
            // collections are passed.
            data.add(Collections.singletonMap(HRPIGenericConstants.PARAM_DATA_HISDYNS, collection));
        }
        Map<String, Object> paramMap = new HashMap<>(4);
        paramMap.put(HRPIGenericConstants.PARAM_CALLER, HRPIGenericConstants.CALLER_INITIALIZE);
        // Every call built here sets PARAM_MUSTALLSUCCESS to true and names the initialization
        // caller.
        paramMap.put(HRPIGenericConstants.PARAM_MUSTALLSUCCESS, Boolean.TRUE);
        paramMap.put(HRPIGenericConstants.PARAM_DATA, data);
        return paramMap;
    }

    /**
     * 本批次数据的初始化状态改为已处理
     */
    public void changeStatus() {
        changeOtherTableStatus(initInParam.getEntityNumber());
    }

    protected void changeOtherTableStatus(String... entityNumbers) {
        for (String entityNumber : entityNumbers) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper(entityNumber);
            // Loads only id and initstatus of the rows whose initbatch equals this batch, then
            // writes the changed status back in one save.
            DynamicObject[] batchDys = helper.query("id,initstatus", new QFilter[]{getBatchFilter()});
            for (DynamicObject batchDy : batchDys) {
                batchDy.set("initstatus", HRPIInitConstants.STATUS_PROCESSED);
            }
            helper.save(batchDys);
        }
    }

    /**
     * 回滚本批次数据：初始化框架调用的入口
     */
    public void rollback() {
        rollbackAll();
    }

    /**
     * 回滚本批次数据
     */
    protected void rollbackAll() {
        rollbackOtherTableAll(initInParam.getEntityNumber());
    }

    protected void rollbackOtherTableAll(String... entityNumbers) {
        for (String entityNumber : entityNumbers) {
            // Deletes by the batch filter without loading, so every row of the batch in that
            // entity is removed, whatever its initstatus.
            new HRBaseServiceHelper(entityNumber).deleteByFilter(new QFilter[]{getBatchFilter()});
        }
    }

    private QFilter getBatchFilter() {
        // Needs initInParam to be set; with none, this line throws a NullPointerException.
        return new QFilter("initbatch", "=", initInParam.getBatchNumber());
    }
}
