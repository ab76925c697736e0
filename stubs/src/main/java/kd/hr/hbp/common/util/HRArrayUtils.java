/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.util;

public class HRArrayUtils {
    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
