/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;
import kd.hr.hbp.business.service.ext.ISyncUserService;
import kd.hr.hbp.common.ext.SyncParamModel;

/**
 * Platform users (bos_user): "directorupdate" marks or unmarks a person's user as in charge of an
 * org, in the user's department rows.
 */
public class SyncUserService implements ISyncUserService {
    @Override
    public void syncUser(SyncParamModel model) {
        if (!"directorupdate".equals(model.getSyncType())) {
            throw new KDBizException("unsupported sync type " + model.getSyncType());
        }
        for (Map<String, Object> data : model.getDataList()) {
            long orgId = DynamicObject.toLong(data.get("orgId"));
            for (DynamicObject user : Store.query("bos_user", new QFilter[]{new QFilter("personid", "=", data.get("personId"))}, null)) {
                DynamicObject row = user.getDynamicObjectCollection("entryentity").stream()
                    .filter(dpt -> dpt.getLong("dpt_id") == orgId).findFirst()
                    .orElseGet(() -> user.getDynamicObjectCollection("entryentity").addNew());
                row.set("dpt", orgId);
                row.set("isincharge", data.get("isincharge"));
                Store.save(user);
            }
        }
    }
}
