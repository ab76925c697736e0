/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.resource;

import java.text.MessageFormat;

/** Texts of the code: the given text with its arguments filled in ("%s" or "{0}" style). */
public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        if (args == null || args.length == 0) {
            return text;
        }
        if (text.contains("%")) {
            return String.format(text, args);
        }
        return MessageFormat.format(text.replace("'", "''"), args);
    }
}
