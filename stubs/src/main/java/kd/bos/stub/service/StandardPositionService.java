/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/**
 * hbpm standard positions: dark positions (hbpm_positionhr) made from a standard position or a
 * job. Answers {code, message, data}: 200 with one item per input (with the new "position" id),
 * or 400 naming the first item that lacks what it needs.
 */
public class StandardPositionService {
    public Map<String, Object> addDarkPosition(List<Map<String, Object>> items) {
        return create(items, "standardposition", null, true);
    }

    public Map<String, Object> addDarkPositionByJob(List<Map<String, Object>> items) {
        return create(items, "job", null, true);
    }

    public Map<String, Object> validateAddDarkPosition(List<Map<String, Object>> items) {
        return create(items, "standardposition", null, false);
    }

    public Map<String, Object> validateAddDarkPositionByJob(List<Map<String, Object>> items) {
        return create(items, "job", null, false);
    }

    public Map<String, Object> disableDarkPosition(List<Map<String, Object>> items) {
        for (Map<String, Object> item : items) {
            DynamicObject position = Store.find("hbpm_positionhr", DynamicObject.toLong(item.get("position")));
            if (position == null) {
                return answer(404, "no position " + item.get("position"), null);
            }
            position.set("enable", "0");
            Store.save(position);
        }
        return answer(200, "success", null);
    }

    static Map<String, Object> create(List<Map<String, Object>> items, String source, Long initBatch, boolean save) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> item : items) {
            for (String key : new String[]{"org", source, "user", "effect", "bsled"}) {
                if (item.get(key) == null) {
                    return answer(400, "item lacks " + key + ": " + item, null);
                }
            }
            Map<String, Object> created = new HashMap<>(item);
            if (save) {
                DynamicObject position = new DynamicObject(kd.bos.entity.EntityMetadataCache.getDataEntityType("hbpm_positionhr"));
                position.set("adminorg", item.get("org"));
                position.set(source, item.get(source));
                position.set("user", item.get("user"));
                position.set("effect", item.get("effect"));
                position.set("bsled", item.get("bsled"));
                position.set("enable", "1");
                position.set("initbatch", initBatch);
                position.set("initstatus", initBatch == null ? null : "0");
                created.put("position", Store.save(position).getPkValue());
            }
            data.add(created);
        }
        return answer(200, "success", data);
    }

    static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    static List<DynamicObject> batch(Object initBatch) {
        return Store.query("hbpm_positionhr", new QFilter[]{new QFilter("initbatch", "=", initBatch)}, null);
    }
}
