/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.lang;

/** The current language; the stand-in runs in zh_CN. */
public enum Lang {
    zh_CN;

    public static Lang get() {
        return zh_CN;
    }
}
