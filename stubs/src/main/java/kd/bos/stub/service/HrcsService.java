/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;
import kd.hr.hbp.common.model.AuthorizedOrgResult;

/** hrcs: field prompts (hrcs_prompt: entity, field, content) and HR data permission on admin orgs. */
public class HrcsService {
    public List<String> queryPromptForString(String entityNumber, String fieldKey, DynamicObject dataEntity) {
        return Store.query("hrcs_prompt", new QFilter[]{new QFilter("entity", "=", entityNumber), new QFilter("field", "=", fieldKey)},
            null).stream().map(prompt -> prompt.getString("content")).collect(Collectors.toList());
    }

    public AuthorizedOrgResult getAuthorizedAdminOrgSet(Long userId, String appId, String entityNumber, String permItemId, String propKey) {
        List<Long> orgs = OrgPermissions.orgs(userId, "hr");
        return new AuthorizedOrgResult(orgs == null, orgs);
    }
}
