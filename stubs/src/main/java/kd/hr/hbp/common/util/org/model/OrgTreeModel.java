/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.util.org.model;

/** Which org structure the left tree of a person list shows; the stand-in lists have no tree. */
public class OrgTreeModel {
    public OrgTreeModel(String structEntity, String mainEntity, boolean showDisabled, boolean includeChildren, boolean lazyLoad) {
    }
}
