/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form;

public interface IPageCache {
    String get(String key);

    void put(String key, String value);
}
