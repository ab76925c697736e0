/*
 * Holds the response maps gathered during an operation, in a copy-on-write list when useThread is
 * set.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonGenericOperateEntity {

    private final List<Map<String, Object>> responseList;

    public PersonGenericOperateEntity(boolean useThread) {
        this.responseList = useThread ? new CopyOnWriteArrayList<>() : new ArrayList<>();
    }

    public void addResponse(Map<String, Object> response) {
        this.responseList.add(response);
    }

    /**
     * Returns null rather than an empty list when nothing was added; otherwise it returns the live
     * list itself, not a copy.
     */
    public List<Map<String, Object>> getResponseData() {
        if (responseList.isEmpty()) {
            return null;
        }
        return responseList;
    }
}
