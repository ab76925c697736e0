/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.operate;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.operate.FormOperate;

/** An operation with no server side; on a list it knows the focused row. */
public class Donothing extends FormOperate {
    private final Object focusPkId;

    public Donothing(String operateKey, Object focusPkId) {
        super(operateKey);
        this.focusPkId = focusPkId;
    }

    public ListSelectedRow getListFocusRow() {
        return focusPkId == null ? null : new ListSelectedRow(focusPkId);
    }
}
