/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.formplugin.web.query;

import kd.bos.list.plugin.AbstractListPlugin;
import kd.hr.hbp.common.util.org.model.OrgTreeModel;

/** Base of the person F7 lists with an admin-org tree beside the list. */
public class HRPersonF7AdminOrgTreeListNewPlugin extends AbstractListPlugin {
    private final OrgTreeModel orgTreeModel;

    public HRPersonF7AdminOrgTreeListNewPlugin(OrgTreeModel orgTreeModel) {
        this.orgTreeModel = orgTreeModel;
    }
}
