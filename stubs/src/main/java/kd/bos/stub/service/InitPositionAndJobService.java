/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/**
 * hbpm position initialisation: dark positions of an init batch ("initbatch" of each item), the
 * removal of a batch, and the init status of a batch.
 */
public class InitPositionAndJobService {
    public Map<String, Object> initAddDarkPosition(List<Map<String, Object>> items) {
        return StandardPositionService.create(items, "standardposition", batchOf(items), true);
    }

    public Map<String, Object> initAddDarkPositionByJob(List<Map<String, Object>> items) {
        return StandardPositionService.create(items, "job", batchOf(items), true);
    }

    public Map<String, Object> rollbackPosition(Long initBatch) {
        if (initBatch == null) {
            return StandardPositionService.answer(400, "no init batch", null);
        }
        Store.delete("hbpm_positionhr", new QFilter[]{new QFilter("initbatch", "=", initBatch)});
        return StandardPositionService.answer(200, "success", null);
    }

    public Map<String, Object> refreshPositionInitStatus(Map<String, Object> param) {
        if (param.get("initbatch") == null) {
            return StandardPositionService.answer(400, "no init batch", null);
        }
        for (DynamicObject position : StandardPositionService.batch(param.get("initbatch"))) {
            position.set("initstatus", param.get("initstatus"));
            Store.save(position);
        }
        return StandardPositionService.answer(200, "success", null);
    }

    private static Long batchOf(List<Map<String, Object>> items) {
        return items.isEmpty() || items.get(0).get("initbatch") == null ? null : DynamicObject.toLong(items.get(0).get("initbatch"));
    }
}
