/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.list.column;

public class ColumnDesc extends AbstractColumnDesc {
    public ColumnDesc(String fieldKey) {
        super(fieldKey);
    }

    public String getKey() {
        return getFieldKey();
    }
}
