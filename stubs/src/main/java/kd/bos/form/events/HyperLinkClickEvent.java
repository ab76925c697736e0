/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.events;


public class HyperLinkClickEvent extends java.util.EventObject {
    private final Object rowData;

    public HyperLinkClickEvent(Object source, Object rowData) {
        super(source);
        this.rowData = rowData;
    }

    public Object getRowData() {
        return rowData;
    }
}
