/*
 * Declares the service for charge-person records of administrative organizations: adding,
 * discarding and modifying them, writing their change logs, and syncing charge state to positions.
 * In the shown implementation, the ModifyResult from a modification feeds the single-record
 * writeChargeLog overload.
 */
package kd.hrmp.hrpi.business.domian.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;
import kd.hrmp.hrpi.common.model.charge.ModifyResult;

/**
 * The implementation pairs each change with writeChargeLog. modifyChargePerson may return null
 * when nothing relevant changed, and that log overload then writes nothing.
 */
public interface IChargeService {
    // 添加负责人
    void addChargePerson(List<DynamicObject> chargePersonList);
    // 删除负责人
    void removeChargePerson(List<DynamicObject> chargePersonList);
    // 修改负责人
    ModifyResult modifyChargePerson(DynamicObject chargePerson);
    // 修改负责人（不校验）
    ModifyResult modifyChargePersonWithoutCheck(DynamicObject chargePerson);
    // 写入负责人变动历史
    void writeChargeLog(List<DynamicObject> chargePersonList, String operateType, ChangeSourceEnum changeSourceEnum, boolean isGroupLog);
    // 写入负责人变动历史
    void writeChargeLog(DynamicObject chargePerson, String operateType, ChangeSourceEnum changeSourceEnum,ModifyResult modifyResult);
    // 同步负责人信息到岗位上
    void setPositionCharge(List<DynamicObject> chargePersonList, String operateType, ChangeSourceEnum changeSourceEnum);
}
