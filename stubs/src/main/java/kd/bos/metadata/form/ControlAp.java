/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

/** Layout metadata of a control; createControl gives the map the client renders. */
public class ControlAp {
    private String id;
    private String key;
    private int grow;

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setGrow(int grow) {
        this.grow = grow;
    }

    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>();
        control.put("id", id);
        control.put("key", key);
        control.put("grow", grow);
        return control;
    }
}
