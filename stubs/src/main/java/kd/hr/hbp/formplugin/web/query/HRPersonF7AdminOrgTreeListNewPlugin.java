/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.formplugin.web.query;

import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.org.model.OrgTreeModel;

/**
 * Base of the person F7 lists with an admin-org tree: the org chosen in the tree (page cache
 * "treeorg") narrows the list to that org.
 */
public class HRPersonF7AdminOrgTreeListNewPlugin extends AbstractListPlugin {
    private final OrgTreeModel orgTreeModel;

    public HRPersonF7AdminOrgTreeListNewPlugin(OrgTreeModel orgTreeModel) {
        this.orgTreeModel = orgTreeModel;
    }

    public OrgTreeModel getOrgTreeModel() {
        return orgTreeModel;
    }

    @Override
    public void setFilter(SetFilterEvent e) {
        String treeOrg = getPageCache().get("treeorg");
        if (treeOrg != null) {
            e.getQFilters().add(new QFilter("adminorg", "=", Long.valueOf(treeOrg)));
        }
    }
}
