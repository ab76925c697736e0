/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

/** Variables an operation carries from the form to its server side. */
public class OperateOption {
    private final Map<String, String> variables = new HashMap<>();

    public static OperateOption create() {
        return new OperateOption();
    }

    public void setVariableValue(String key, String value) {
        variables.put(key, value);
    }

    public String getVariableValue(String key) {
        return variables.get(key);
    }
}
