/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.datamodel;

public class ListField {
    private final String listFieldKey;

    public ListField(String listFieldKey) {
        this.listFieldKey = listFieldKey;
    }

    public String getListFieldKey() {
        return listFieldKey;
    }
}
