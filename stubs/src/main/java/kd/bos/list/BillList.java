/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.datamodel.ListField;
import kd.bos.form.BindingContext;
import kd.bos.form.control.Control;
import kd.bos.mvc.list.ListView;

/** The grid of a list form; it reads its rows and focus from its list view. */
public class BillList extends Control {
    private final List<ListRowClickListener> rowClickListeners = new ArrayList<>();

    private ListView listView() {
        return (ListView) getView();
    }

    public void addListRowClickListener(ListRowClickListener listener) {
        rowClickListeners.add(listener);
    }

    public List<ListRowClickListener> getListRowClickListeners() {
        return rowClickListeners;
    }

    public void bindData(BindingContext context) {
        listView().refresh();
    }

    public void refreshData() {
        listView().refresh();
    }

    public Object getFocusRowPkId() {
        return listView().getFocusRowPkId();
    }

    public List<ListField> getListFields() {
        List<ListField> fields = new ArrayList<>();
        listView().getColumns().forEach(column -> fields.add(new ListField(column)));
        return fields;
    }
}
