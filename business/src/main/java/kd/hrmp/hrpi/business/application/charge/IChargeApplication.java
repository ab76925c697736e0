package kd.hrmp.hrpi.business.application.charge;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hrmp.hrpi.business.application.impl.charge.ChargePersonParam;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/**
 * 负责人应用层接口
 */
public interface IChargeApplication {
    // 新增负责人：保存、写日志、按需同步岗位
    void addChargePerson(ChargePersonParam chargePersonParam);

    // 解除负责人：保存、写日志、按需同步岗位
    void removeChargePerson(ChargePersonParam chargePersonParam);

    // 修改负责人（不校验）并写日志
    void modifyChargePersonWithoutCheck(DynamicObject chargePerson, ChangeSourceEnum changeSourceEnum);

    // 负责人变动日志内容，按日志id
    Map<Long, String> getLogContent(DynamicObjectCollection pageData);
}
