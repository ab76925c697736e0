/*
 * Save-time rule check for records with an issue date and an expiration date, run as the
 * special-validation step of the inherited non-time save validation. One shared instance is
 * exposed through a lazily loaded holder. For each record, validateDateField writes any failure
 * text into that record's own builder. specialValidate catches any exception from that check and
 * adds its message to the same text. It reports the combined text to the shared context under the
 * entity number and the record's id, and records that pass add nothing.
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
* 证件信息保存校验服务
*/
public class HrpiPercreGenericSaveValidateServiceImpl extends PersonGenericSaveNonTimeValidateServiceImpl{

    private static final Log LOGGER = LogFactory.getLog(HrpiPercreGenericSaveValidateServiceImpl.class);

    /**
     * The JVM initializes this nested class only on first access to INSTANCE, so the instance is
     * created lazily and only once, even under concurrent getInstance calls.
     */
    private static class Holder{
        static final HrpiPercreGenericSaveValidateServiceImpl INSTANCE = new HrpiPercreGenericSaveValidateServiceImpl();
    }

    /**
     * 获取单例对象
     */
    public static HrpiPercreGenericSaveValidateServiceImpl getInstance(){
        return HrpiPercreGenericSaveValidateServiceImpl.Holder.INSTANCE;
    }

    /**
     * 特殊规则校验
     * @param entityNumber 实体名称
     * @param dyColl 实体对象集合
     * @param personGenericContext 上下文
     */
    @Override
    protected void specialValidate(String entityNumber, DynamicObjectCollection dyColl, IPersonGenericContext<PersonGenericSaveEntity> personGenericContext) {
        // Each record gets a new builder, so messages never carry over from one record to the
        // next, and a failing record does not stop the loop.
        for(DynamicObject dynamicObject : dyColl){
            StringBuilder errorMsgBuilder = new StringBuilder();
            try{
                validateDateField( dynamicObject, errorMsgBuilder);
            }catch (Exception e){
                LOGGER.error("PersonGenericService ==> HrpiPercreGenericSaveValidateServiceImpl#specialValidate error!", e);
                // If the exception has no message, StringBuilder appends the text "null". The
                // length is then still positive, so the record is still reported as an error.
                errorMsgBuilder.append(e.getMessage());
            }
            if(errorMsgBuilder.length() > 0){
                LOGGER.info("PersonGenericService ==> HrpiPercreGenericSaveValidateServiceImpl#specialValidate the entityNumber: {} has validate error.", entityNumber);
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
        Date issuedate = dynamicObject.getDate("issuedate");
        Date expirationdate = dynamicObject.getDate("expirationdate");
        // Runs only when both dates are set. The >= 0 test rejects a dateDiff result of zero, so
        // the issue date must fall on an earlier day.
        if(null != issuedate && null != expirationdate && PersonGenericUtil.dateDiff(issuedate,expirationdate) >= 0L){
            errorMsgBuilder.append(ResManager.loadKDString("证件签发日期必须早于证件有效期至。", "HrpiPercreGenericSaveValidateServiceImpl_0",
                    "hrmp-hrpi-business"));
        }
    }
}
