/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.orm.util;

public class StringUtils {
    /** Null, or a text that is empty or only blanks. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }
}
