/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/**
 * Org permissions of users (perm_orgperm: user, permtype "hr" for admin orgs or "bos" for orgs,
 * allorg, orgid). A user with no row has no org.
 */
public final class OrgPermissions {
    private OrgPermissions() {
    }

    /** null when the user may see all orgs, else the ids. */
    public static List<Long> orgs(long userId, String permType) {
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject perm : Store.query("perm_orgperm", new QFilter[]{new QFilter("user", "=", userId),
            new QFilter("permtype", "=", permType)}, null)) {
            if (perm.getBoolean("allorg")) {
                return null;
            }
            orgIds.add(perm.getLong("orgid"));
        }
        return orgIds;
    }
}
