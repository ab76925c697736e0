/*
 * Builds the map that carries a service result under the keys success, message and data.
 */
package kd.hrmp.hrpi.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 服务结果工具类
 */
public class ResultUtils {

    public static <T> Map<String, Object> buildSuccess(T data) {
        return buildResult(true, null, data);
    }

    public static Map<String, Object> buildFail(String message) {
        return buildResult(false, message, null);
    }

    public static <T> Map<String, Object> buildResult(boolean flag, String message, T data) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", flag);
        result.put("message", message);
        // Both success and message are always present, even when message is null, but data is
        // added only when non-null, so buildFail results have no data key.
        if (null != data) {
            result.put("data", data);
        }
        return result;
    }
}
