/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.lang;

/** The current language; zh_CN unless set. */
public enum Lang {
    zh_CN, en_US;

    private static Lang current = zh_CN;

    public static Lang get() {
        return current;
    }

    public static void set(Lang lang) {
        current = lang;
    }
}
