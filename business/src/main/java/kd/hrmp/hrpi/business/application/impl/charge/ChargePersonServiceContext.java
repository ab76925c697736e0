/*
 * Splits input rows by their "operatetype" value and sends each group to the matching strategy.
 * The affected ids from all groups are merged into one list.
 */
package kd.hrmp.hrpi.business.application.impl.charge;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.hrmp.hrpi.common.HRPIChargePersonConstants;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/**
 * 负责人服务上下文
 */
public class ChargePersonServiceContext implements HRPIChargePersonConstants {

    /**
     * Filled once by the static block below. Every context shares these same three strategy
     * instances.
     */
    private static Map<String, ChargePersonService> chargePersonServiceMap = Maps.newHashMapWithExpectedSize(16);

    private List<Map<String, Object>> chargePersonParam;

    // 操作类型：0 新增，1 移除，2 修改
    static {
        chargePersonServiceMap.put(OPERATE_TYPE_NEW, new AddChargePersonStrategy());
        chargePersonServiceMap.put(OPERATE_TYPE_CANCEL, new RemoveChargePersonStrategy());
        chargePersonServiceMap.put(OPERATE_TYPE_UPDATE, new ModifyChargePersonStrategy());
    }

    public ChargePersonServiceContext(List<Map<String, Object>> chargePersonParam) {
        this.chargePersonParam = chargePersonParam;
    }

    public List<Long> setChargePerson(ChangeSourceEnum changeSourceEnum) {
        // Rows whose "operatetype" is null are dropped. A value that is not a String throws
        // ClassCastException.
        Map<String, List<Map<String, Object>>> operateTypeGroupMap = chargePersonParam.stream()
                .filter(param -> param.get("operatetype") != null)
                .collect(Collectors.groupingBy(param -> (String) param.get("operatetype")));
        List<Long> result = Lists.newArrayListWithExpectedSize(16);
        // Groups run in HashMap iteration order, not input order. For example, ids from a "2"
        // group may come before ids from a "0" group in the result.
        operateTypeGroupMap.forEach((operateType, param) -> {
            ChargePersonService chargePersonService = chargePersonServiceMap.get(operateType);
            // An operate type with no registered strategy is skipped without error. Every group
            // that reaches a strategy is non-empty, so the strategy never returns null here.
            if (chargePersonService != null) {
                result.addAll(chargePersonService.setChargePerson(param, changeSourceEnum));
            }
        });
        return result;
    }

}
