/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.init;

/** The outcome of one imported row: success, the saved record's id, and the message. */
public class InitOutMessage {
    private Boolean success;
    private String pkId;
    private String message;

    public InitOutMessage(Boolean success, String pkId, String message) {
        this.success = success;
        this.pkId = pkId;
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getPkId() {
        return pkId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return (Boolean.TRUE.equals(success) ? "ok " : "error ") + message;
    }
}
