/*
 * Contract for pushing added or removed charge records to platform users.
 */
package kd.hrmp.hrpi.business.domian.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 负责人同步到平台用户（部门负责人标识）
 */
public interface ISynChargeToUserService {
    void addCharge(List<DynamicObject> chargePersonList);

    void removeCharge(List<DynamicObject> chargePersonList);
}
