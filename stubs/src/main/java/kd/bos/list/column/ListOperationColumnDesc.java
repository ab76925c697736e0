/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.list.column;

import kd.bos.entity.list.column.AbstractColumnDesc;

/** A column of operation links. */
public class ListOperationColumnDesc extends AbstractColumnDesc {
    public ListOperationColumnDesc(String fieldKey) {
        super(fieldKey);
    }
}
