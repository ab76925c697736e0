/*
 * Save-time rule check for person attributes, plugged into the inherited non-time save validation
 * in two places. dbValidate is overridden to do nothing but log, and specialValidate runs date
 * checks on every record. validateDateField compares up to four dates on a record against one
 * shared "now" and appends one localized message for each date that fails. A record can therefore
 * collect several messages in one string. Any exception becomes error text too, and each record
 * with text is reported under the entity number and its id.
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
* 非时序属性保存校验服务
*/
public class HrpiPernontspropGenericSaveValidateServiceImpl extends PersonGenericSaveNonTimeValidateServiceImpl {

    private static final Log LOGGER = LogFactory.getLog(HrpiPernontspropGenericSaveValidateServiceImpl.class);

    /**
     * Lazily created shared instance; JVM class initialization ensures it is built only once.
     */
    private static class Holder{
        static final HrpiPernontspropGenericSaveValidateServiceImpl INSTANCE = new HrpiPernontspropGenericSaveValidateServiceImpl();
    }

    /**
     * 获取单例对象
     */
    public static HrpiPernontspropGenericSaveValidateServiceImpl getInstance(){
        return HrpiPernontspropGenericSaveValidateServiceImpl.Holder.INSTANCE;
    }

    /**
     * 数据库校验
     * @param entityNumber 实体名称
     * @param dyColl 实体对象集合
     * @param personGenericContext 上下文
     */
    @Override
    protected void dbValidate(String entityNumber, DynamicObjectCollection dyColl, IPersonGenericContext<PersonGenericSaveEntity> personGenericContext) {
        // This override does not call the inherited dbValidate, so for this entity that step only
        // writes a debug line and adds no errors.
        LOGGER.debug("PersonGenericService ==> HrpiPernontspropGenericSaveValidateServiceImpl#dbValidate {}",entityNumber);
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
            // A new builder for each record keeps messages from one record out of the next.
            StringBuilder errorMsgBuilder = new StringBuilder();
            try{
                validateDateField( dynamicObject, errorMsgBuilder);
            }catch (Exception e){
                LOGGER.error("PersonGenericService ==> HrpiPernontspropGenericSaveValidateServiceImpl#specialValidate error!", e);
                errorMsgBuilder.append(e.getMessage());
            }
            if(errorMsgBuilder.length() > 0){
                LOGGER.info("PersonGenericService ==> HrpiPernontspropGenericSaveValidateServiceImpl#specialValidate the entityNumber: {} has validate error.", entityNumber);
                personGenericContext.addErrorMsg(entityNumber,dynamicObject.getLong("id"),errorMsgBuilder.toString());
            }
        }
    }

    private void validateDateField(DynamicObject dynamicObject, StringBuilder errorMsgBuilder) {
        // Taken once, so all four comparisons use the same instant instead of a new time for each
        // check.
        Date currentday = new Date();
        Date birthday = dynamicObject.getDate("birthday");
        // Each date is checked on its own and skipped when null. Messages are appended back to
        // back with no separator, so a record that fails both birthday and julianbirthday gets
        // both texts joined into one string.
        if(null != birthday && PersonGenericUtil.dateDiff(birthday,currentday) >= 0L){
            errorMsgBuilder.append(ResManager.loadKDString("出生日期必须早于当前日期。", "HrpiPernontspropGenericSaveValidateServiceImpl_0",
                    "hrmp-hrpi-business"));
        }
        Date lunarcalendarbirthday = dynamicObject.getDate("lunarcalendarbirthday");
        if(null != lunarcalendarbirthday && PersonGenericUtil.dateDiff(lunarcalendarbirthday,currentday) >= 0L){
            errorMsgBuilder.append(ResManager.loadKDString("农历生日必须早于当前日期。", "HrpiPernontspropGenericSaveValidateServiceImpl_1",
                    "hrmp-hrpi-business"));
        }
        Date julianbirthday = dynamicObject.getDate("julianbirthday");
        if(null != julianbirthday && PersonGenericUtil.dateDiff(julianbirthday,currentday) >= 0L){
            errorMsgBuilder.append(ResManager.loadKDString("公历生日必须早于当前日期。", "HrpiPernontspropGenericSaveValidateServiceImpl_2",
                    "hrmp-hrpi-business"));
        }
        Date beginservicedate = dynamicObject.getDate("beginservicedate");
        // Unlike the three birthday checks, this test uses > 0, so a dateDiff result of exactly
        // zero passes for beginservicedate but fails for the birthdays.
        if(null != beginservicedate && PersonGenericUtil.dateDiff(beginservicedate,currentday) > 0L){
            errorMsgBuilder.append(ResManager.loadKDString("参加工作日期不能晚于当前日期。", "HrpiPernontspropGenericSaveValidateServiceImpl_3",
                    "hrmp-hrpi-business"));
        }
    }

}
