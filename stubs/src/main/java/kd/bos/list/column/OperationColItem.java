/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.list.column;

/** One link of a row's operation column: its operation key, and whether the row shows it. */
public class OperationColItem {
    private final String operationKey;
    private boolean visible = true;

    public OperationColItem(String operationKey) {
        this.operationKey = operationKey;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
