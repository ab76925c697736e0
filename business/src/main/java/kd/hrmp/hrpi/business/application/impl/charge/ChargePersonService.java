/*
 * Contract for a single operate-type strategy that applies a batch of charge-person rows and
 * returns the affected record ids.
 */
package kd.hrmp.hrpi.business.application.impl.charge;

import java.util.List;
import java.util.Map;

import kd.hrmp.hrpi.common.HRPIChargePersonConstants;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/**
 * 负责人操作服务接口
 */
public interface ChargePersonService extends HRPIChargePersonConstants {

    List<Long> setChargePerson(List<Map<String, Object>> chargePersonParam, ChangeSourceEnum changeSourceEnum);

}
