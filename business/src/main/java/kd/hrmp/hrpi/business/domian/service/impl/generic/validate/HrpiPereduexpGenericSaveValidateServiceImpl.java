/*
 * Save-time rule check for education records, run as the special-validation step of the inherited
 * non-time save validation. specialValidate walks every record and lets validateDateField append a
 * localized message when admissiondate and gradutiondate are both set and
 * PersonGenericUtil.dateDiff between them is zero or more. Any exception from that check is turned
 * into error text too. Each record with text is reported to the context under the entity number
 * and its id.
 */
package kd.hrmp.hrpi.business.domian.service.impl.generic.validate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hrmp.hrpi.common.generic.context.IPersonGenericContext;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericSaveEntity;
import kd.hrmp.hrpi.common.util.PersonGenericUtil;

/**
 * 教育经历保存校验服务
 */
public class HrpiPereduexpGenericSaveValidateServiceImpl extends PersonGenericSaveNonTimeValidateServiceImpl{

    private static final Log LOGGER = LogFactory.getLog(HrpiPereduexpGenericSaveValidateServiceImpl.class);

    /**
     * Holder idiom: the instance is built once, on the first getInstance call, and class
     * initialization keeps that thread-safe.
     */
    private static class Holder{
        static final HrpiPereduexpGenericSaveValidateServiceImpl INSTANCE = new HrpiPereduexpGenericSaveValidateServiceImpl();
    }

    /**
     * 获取单例对象
     */
    public static HrpiPereduexpGenericSaveValidateServiceImpl getInstance(){
        return HrpiPereduexpGenericSaveValidateServiceImpl.Holder.INSTANCE;
    }

    /**
     * 特殊规则校验
     * @param entityNumber 实体名称
     * @param dyColl 实体对象集合
     * @param personGenericContext 上下文
     */
    @Override
    protected void specialValidate(String entityNumber, DynamicObjectCollection dyColl, IPersonGenericContext<PersonGenericSaveEntity> personGenericContext) {
        for(DynamicObject dynamicObject : dyColl){
            StringBuilder errorMsgBuilder = new StringBuilder();
            try{
                validateDateField( dynamicObject, errorMsgBuilder);
            }catch (Exception e){
                LOGGER.error("PersonGenericService ==> HrpiPereduexpGenericSaveValidateServiceImpl#specialValidate error!", e);
                errorMsgBuilder.append(e.getMessage());
            }
            // An empty builder means the record passed, so nothing is added to the context for it.
            if(errorMsgBuilder.length() > 0){
                LOGGER.info("PersonGenericService ==> HrpiPereduexpGenericSaveValidateServiceImpl#specialValidate the entityNumber: {} has validate error.", entityNumber);
                personGenericContext.addErrorMsg(entityNumber,dynamicObject.getLong("id"),errorMsgBuilder.toString());
            }
        }
    }

    /**
     * 校验日期字段
     * @param dynamicObject 单条数据
     * @param errorMsgBuilder 错误信息
     */
    protected void validateDateField(DynamicObject dynamicObject, StringBuilder errorMsgBuilder){
        Date admissiondate = dynamicObject.getDate("admissiondate");
        Date gradutiondate = dynamicObject.getDate("gradutiondate");
        // A missing date on either side skips the check, so a record with only an admission date
        // always passes here. The >= 0 threshold means a dateDiff result of zero is rejected as
        // well.
        if(null != admissiondate && null != gradutiondate && PersonGenericUtil.dateDiff(admissiondate,gradutiondate) >= 0L){
            errorMsgBuilder.append(ResManager.loadKDString("入学日期必须早于毕业日期。", "HrpiPereduexpGenericSaveValidateServiceImpl_0",
                    "hrmp-hrpi-business"));
        }
    }
}
