/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.servicehelper.parameter;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/** Application parameters per org (bos_appparameter: appid, org, paramkey, paramvalue). */
public class SystemParamServiceHelper {
    public static Object loadAppParameterFromCache(String appId, Long orgId, String paramKey) {
        List<DynamicObject> params = Store.query("bos_appparameter", new QFilter[]{new QFilter("appid", "=", appId),
            new QFilter("org", "=", orgId), new QFilter("paramkey", "=", paramKey)}, null);
        return params.isEmpty() ? null : params.get(0).getString("paramvalue");
    }
}
