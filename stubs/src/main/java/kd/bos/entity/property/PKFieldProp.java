/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/** The primary key "id", or the id companion of a reference (refId true). */
public class PKFieldProp extends DynamicProperty {
    private final boolean refId;

    public PKFieldProp(String name, boolean refId) {
        super(name, "long");
        this.refId = refId;
    }

    public boolean isRefId() {
        return refId;
    }
}
