/*
 * Batch save of person data spread over several entities. saveBatch builds a save entity and a
 * shared context from the parameter map, validates every entity's rows with a validator chosen by
 * entity number, and only then saves. The context collects error messages per entity and row id,
 * and these decide what is saved and whether the answer is ok or fail.
 */
package kd.hrmp.hrpi.business.domian.service.impl.generic;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.common.collect.Maps;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrpi.business.domian.service.IPersonGenericService;
import kd.hrmp.hrpi.business.domian.service.impl.generic.validate.HrpiPercreGenericSaveValidateServiceImpl;
import kd.hrmp.hrpi.business.domian.service.impl.generic.validate.HrpiPereduexpGenericSaveValidateServiceImpl;
import kd.hrmp.hrpi.business.domian.service.impl.generic.validate.HrpiPernontspropGenericSaveValidateServiceImpl;
import kd.hrmp.hrpi.business.domian.service.impl.generic.validate.HrpiPerocpqualGenericSaveValidateServiceImpl;
import kd.hrmp.hrpi.business.domian.service.impl.generic.validate.PersonGenericSaveNonTimeValidateServiceImpl;
import kd.hrmp.hrpi.common.generic.context.PersonGenericContext;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericSaveDataEntity;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericSaveEntity;
import kd.hrmp.hrpi.common.generic.enums.PersonGenericOperateTypeEnums;
import kd.hrmp.hrpi.common.generic.result.PersonGenericResult;

/**
 * 人员通用保存服务：按实体校验，保存校验通过的数据
 */
public class PersonGenericServiceImpl implements IPersonGenericService {

    private static final Log LOGGER = LogFactory.getLog(PersonGenericServiceImpl.class);

    private static final PersonGenericServiceImpl INSTANCE = new PersonGenericServiceImpl();

    public static IPersonGenericService getInstance() {
        return INSTANCE;
    }

    /**
     * Rows with errors are not saved; with mustAllSuccess nothing is saved once any row failed.
     * The answer is ok with the saved ids per entity, or fail with the error infos.
     */
    @Override
    public Map<String, Object> saveBatch(Map<String, Object> paramMap) {
        PersonGenericSaveEntity saveEntity = PersonGenericSaveEntity.createPersonGenericEntity(paramMap);
        PersonGenericContext<PersonGenericSaveEntity> context = new PersonGenericContext<>();
        // Validators write their errors into this context, and the save step below reads them
        // back.
        context.init(saveEntity, false, PersonGenericOperateTypeEnums.SAVEBATCH);
        // All entities are validated before any save, so the mustAllSuccess check can stop the
        // batch with nothing written.
        for (PersonGenericSaveDataEntity data : saveEntity.getData()) {
            getValidateService(data.getEntityNumber()).validate(data.getEntityNumber(), data.getHisDyns(), context);
        }
        LOGGER.info("PersonGenericService ==> saveBatch caller: {}, hasFailData: {}", saveEntity.getCaller(), context.hasFailData());
        if (context.hasFailData() && saveEntity.isMustAllSuccess()) {
            return PersonGenericResult.fail(context.getErrorInfos());
        }
        Map<String, Object> savedIds = Maps.newHashMapWithExpectedSize(saveEntity.getDataSize());
        for (PersonGenericSaveDataEntity data : saveEntity.getData()) {
            // Error ids are kept per entity, so a row id that failed in one entity does not drop a
            // row with the same id in another.
            Set<Object> errorIds = context.getErrorIds(data.getEntityNumber());
            List<DynamicObject> passed = data.getHisDyns().stream()
                    .filter(dy -> !errorIds.contains(dy.getLong("id"))).collect(Collectors.toList());
            // A new helper per entity saves its passing rows; an entity whose rows all failed is
            // called with an empty array.
            Object[] ids = new HRBaseServiceHelper(data.getEntityNumber()).save(passed.toArray(new DynamicObject[0]));
            savedIds.put(data.getEntityNumber(), ids);
        }
        // Example: with mustAllSuccess off and row 7 of hrpi_percre failing, every other row is
        // saved and the answer is fail, carrying both the saved ids and the errors.
        return context.hasFailData() ? PersonGenericResult.fail(savedIds, context.getErrorInfos()) : PersonGenericResult.ok(savedIds);
    }

    /**
     * Four entity numbers get their own validator; any other entity, an unknown one included, gets
     * the generic checks.
     */
    private PersonGenericSaveNonTimeValidateServiceImpl getValidateService(String entityNumber) {
        switch (entityNumber) {
            case "hrpi_percre":
                return HrpiPercreGenericSaveValidateServiceImpl.getInstance();
            case "hrpi_pereduexp":
                return HrpiPereduexpGenericSaveValidateServiceImpl.getInstance();
            case "hrpi_pernontsprop":
                return HrpiPernontspropGenericSaveValidateServiceImpl.getInstance();
            case "hrpi_perocpqual":
                return HrpiPerocpqualGenericSaveValidateServiceImpl.getInstance();
            default:
                return PersonGenericSaveNonTimeValidateServiceImpl.getInstance();
        }
    }
}
