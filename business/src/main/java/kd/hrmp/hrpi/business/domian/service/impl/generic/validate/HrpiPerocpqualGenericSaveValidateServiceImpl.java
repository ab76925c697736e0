/*
 * Save-time rule check for occupational qualification records, run as the special-validation step
 * of the inherited non-time save validation. specialValidate sends each record to
 * validateDateField, which appends a localized message when registratedate and enddate are both
 * set and PersonGenericUtil.dateDiff between them is zero or more. An exception from that check
 * becomes error text too. Records with any text are reported to the context under the entity
 * number and the record's id.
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
 * 职业资格信息保存校验服务
 */
public class HrpiPerocpqualGenericSaveValidateServiceImpl extends PersonGenericSaveNonTimeValidateServiceImpl{

    private static final Log LOGGER = LogFactory.getLog(HrpiPerocpqualGenericSaveValidateServiceImpl.class);

    /**
     * Initialization-on-demand holder: one instance, built on the first getInstance call and made
     * thread-safe by class loading.
     */
    private static class Holder{
        static final HrpiPerocpqualGenericSaveValidateServiceImpl INSTANCE = new HrpiPerocpqualGenericSaveValidateServiceImpl();
    }

    /**
     * 获取单例对象
     */
    public static HrpiPerocpqualGenericSaveValidateServiceImpl getInstance(){
        return HrpiPerocpqualGenericSaveValidateServiceImpl.Holder.INSTANCE;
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
                // Catching here keeps one bad record from stopping validation of the rest of the
                // batch. The exception is logged with its stack trace, and its message becomes the
                // record's error.
                LOGGER.error("PersonGenericService ==> HrpiPerocpqualGenericSaveValidateServiceImpl#specialValidate error!", e);
                errorMsgBuilder.append(e.getMessage());
            }
            if(errorMsgBuilder.length() > 0){
                LOGGER.info("PersonGenericService ==> HrpiPerocpqualGenericSaveValidateServiceImpl#specialValidate the entityNumber: {} has validate error.", entityNumber);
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
        Date registratedate = dynamicObject.getDate("registratedate");
        Date enddate = dynamicObject.getDate("enddate");
        // If either date is missing the rule is skipped, so a record with no enddate is never
        // flagged here.
        if(null != registratedate && null != enddate && PersonGenericUtil.dateDiff(registratedate,enddate) >= 0L){
            errorMsgBuilder.append(ResManager.loadKDString("聘任或注册日期必须早于聘任终止日期。", "HrpiPerocpqualGenericSaveValidateServiceImpl_0",
                    "hrmp-hrpi-business"));
        }
    }
}
