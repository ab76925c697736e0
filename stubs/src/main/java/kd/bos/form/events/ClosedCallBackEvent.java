/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.events;


public class ClosedCallBackEvent extends java.util.EventObject {
    private final String actionId;
    private final Object returnData;

    public ClosedCallBackEvent(Object source, String actionId, Object returnData) {
        super(source);
        this.actionId = actionId;
        this.returnData = returnData;
    }

    public String getActionId() {
        return actionId;
    }

    public Object getReturnData() {
        return returnData;
    }
}
