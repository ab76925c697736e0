/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.util.org.model;

/** Which org structure the left tree of a person list shows. */
public class OrgTreeModel {
    private final String structEntity;
    private final String mainEntity;
    private final boolean showDisabled;
    private final boolean includeChildren;
    private final boolean lazyLoad;

    public OrgTreeModel(String structEntity, String mainEntity, boolean showDisabled, boolean includeChildren, boolean lazyLoad) {
        this.structEntity = structEntity;
        this.mainEntity = mainEntity;
        this.showDisabled = showDisabled;
        this.includeChildren = includeChildren;
        this.lazyLoad = lazyLoad;
    }

    public String getStructEntity() {
        return structEntity;
    }

    public String getMainEntity() {
        return mainEntity;
    }

    public boolean isIncludeChildren() {
        return includeChildren;
    }
}
