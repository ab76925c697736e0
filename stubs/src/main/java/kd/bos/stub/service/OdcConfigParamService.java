/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/** haos org config parameters (haos_odcconfigparam): the stored value of a parameter, or null. */
public class OdcConfigParamService {
    public String queryParamValueOfOdcConfigParam(String paramKey) {
        List<DynamicObject> params = Store.query("haos_odcconfigparam", new QFilter[]{new QFilter("number", "=", paramKey)}, null);
        return params.isEmpty() ? null : params.get(0).getString("paramvalue");
    }
}
