/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.servicehelper.permission;

import java.util.List;

import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.stub.service.OrgPermissions;

public class PermissionServiceHelper {
    public static HasPermOrgResult getAllPermOrgs(long userId, String viewType, String appId, String entityNumber,
                                                  String permItemId, boolean includeDisabled) {
        List<Long> orgs = OrgPermissions.orgs(userId, "bos");
        return new HasPermOrgResult(orgs == null, orgs);
    }
}
