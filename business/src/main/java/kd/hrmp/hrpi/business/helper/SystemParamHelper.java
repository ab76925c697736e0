/*
 * Reads the hrpi app parameter choosechargeperson for one org from the parameter cache and returns
 * it as a boolean.
 */
package kd.hrmp.hrpi.business.helper;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/**
 * 系统参数
 */
public class SystemParamHelper {

    /**
     * 负责人可选择本组织以外的人员，参数值为 true 时开启
     */
    public static boolean getChooseChargePersonParameter(Long orgId) {
        Object value = SystemParamServiceHelper.loadAppParameterFromCache("hrpi", orgId, "choosechargeperson");
        // A missing value, or any text other than "true" in any case, gives false.
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
