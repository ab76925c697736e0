/*
 * Provides null-tolerant map reads and checks.
 */
package kd.hrmp.hrpi.common.util;

import java.util.Map;
import java.util.Objects;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * @Description Map工具类
 **/
public class HRPIMapUtils {

    private static final Log LOGGER = LogFactory.getLog(HRPIMapUtils.class);

    /**
     * 根据指定的key获取map中的id
     * 
     * @param map
     * @param key
     * @return
     */
    public static long getLongValueFromMap(Map<String, Object> map, String key) {
        // Returns 0 for a null map, a missing or null value, or text Long.parseLong rejects, such
        // as "12.5". The last case is also logged, and a 0 result cannot be told apart from a
        // stored zero.
        if (Objects.nonNull(map) && Objects.nonNull(map.get(key))) {
            try {
                return Long.parseLong(map.get(key).toString());
            } catch (Exception ex) {
                LOGGER.error("getLongValueFromMap error, the value is {}", map.get(key));
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * 校验Map是否为空
     *
     * @param map
     * @param <T>
     * @param <V>
     * @return
     */
    public static <T, V> boolean isNotEmpty(Map<T, V> map) {
        // True only for a non-null map with at least one entry.
        return (Objects.nonNull(map) && map.size() > 0) ? true : false;
    }
}
