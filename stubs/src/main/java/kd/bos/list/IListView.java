/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.list;

import kd.bos.form.IFormView;

public interface IListView extends IFormView {
    String getBillFormId();

    Object getFocusRowPkId();

    ListSelectedRowCollection getSelectedRows();
}
