/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.orm.query;

public class QCP {
    public static final String equals = "=";
    public static final String in = "in";
}
