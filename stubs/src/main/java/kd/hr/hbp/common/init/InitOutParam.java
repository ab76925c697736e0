/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.init;

import java.util.LinkedHashMap;
import java.util.Map;

/** What an init service reports per imported row, keyed by the row's middle id. */
public class InitOutParam {
    private final Map<Long, InitOutMessage> data = new LinkedHashMap<>();

    public Map<Long, InitOutMessage> getData() {
        return data;
    }

    public void addSuccessMsg(Long midKey, String pkId, String msg) {
        data.put(midKey, new InitOutMessage(Boolean.TRUE, pkId, msg));
    }

    public void addErrorMsg(Long midKey, String msg) {
        data.put(midKey, new InitOutMessage(Boolean.FALSE, null, msg));
    }
}
