/*
 * Generic validator for non-time-series person data, and the one saveBatch falls back to for
 * entities without their own validator. validate runs the database check and then specialValidate.
 * Every failure is recorded in the context against the entity number and row id rather than
 * thrown.
 */
package kd.hrmp.hrpi.business.domian.service.impl.generic.validate;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrpi.common.generic.context.IPersonGenericContext;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericSaveEntity;
import kd.hrmp.hrpi.common.util.HRPIDynamicObjectUtil;

/**
 * 非时序数据保存校验服务：先做数据库校验，再做特殊规则校验
 */
public class PersonGenericSaveNonTimeValidateServiceImpl {

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization keeps it to one instance.
     */
    private static class Holder {
        static final PersonGenericSaveNonTimeValidateServiceImpl INSTANCE = new PersonGenericSaveNonTimeValidateServiceImpl();
    }

    /**
     * 获取单例对象
     */
    public static PersonGenericSaveNonTimeValidateServiceImpl getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 校验一个实体的数据，错误记入上下文
     */
    public void validate(String entityNumber, DynamicObjectCollection dyColl, IPersonGenericContext<PersonGenericSaveEntity> personGenericContext) {
        // The database check always runs first, and special rules still run for rows it has
        // already flagged.
        dbValidate(entityNumber, dyColl, personGenericContext);
        specialValidate(entityNumber, dyColl, personGenericContext);
    }

    /**
     * 数据库校验：引用的人员必须存在。没有人员字段的实体不校验
     */
    protected void dbValidate(String entityNumber, DynamicObjectCollection dyColl, IPersonGenericContext<PersonGenericSaveEntity> personGenericContext) {
        if (HRPIDynamicObjectUtil.getProperties(dyColl).get("person") == null) {
            return;
        }
        // Distinct person ids go into one query, so 20 rows for 3 persons cost a single lookup of
        // 3 ids.
        Set<Long> personIds = dyColl.stream().map(dy -> dy.getLong("person_id")).collect(Collectors.toSet());
        Set<Long> existIds = new HRBaseServiceHelper("hrpi_person").queryOriginalCollection("id",
                new QFilter[]{new QFilter("id", "in", personIds)}).stream().map(dy -> dy.getLong("id")).collect(Collectors.toSet());
        for (DynamicObject dynamicObject : dyColl) {
            // Every row whose person is missing gets its own message, keyed by the row's id, so
            // rows sharing a missing person are each flagged.
            if (!existIds.contains(dynamicObject.getLong("person_id"))) {
                personGenericContext.addErrorMsg(entityNumber, dynamicObject.getLong("id"),
                        ResManager.loadKDString("人员不存在。", "PersonGenericSaveNonTimeValidateServiceImpl_0", "hrmp-hrpi-business"));
            }
        }
    }

    /**
     * 特殊规则校验，由各实体的校验服务扩展；通用实体没有特殊规则
     */
    protected void specialValidate(String entityNumber, DynamicObjectCollection dyColl, IPersonGenericContext<PersonGenericSaveEntity> personGenericContext) {
    }
}
