/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.business.service.ext;

import kd.hr.hbp.common.ext.SyncParamModel;

public interface ISyncUserService {
    void syncUser(SyncParamModel model);
}
