/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;

/** Reference to another entity; its companion "&lt;name&gt;_id" holds the referenced id. */
public class BasedataProp extends DynamicProperty {
    private IDataEntityProperty refIdProp;

    public BasedataProp(String name, String refEntity) {
        super(name, "ref");
        setRefEntity(refEntity);
    }

    public String getNumberProp() {
        return EntityMetadataCache.getDataEntityType(getRefEntity()).getProperty("number") == null ? null : "number";
    }

    /** The referenced entity type. */
    public Object getComplexType() {
        return EntityMetadataCache.getDataEntityType(getRefEntity());
    }

    public IDataEntityProperty getRefIdProp() {
        return refIdProp;
    }

    public void setRefIdProp(IDataEntityProperty refIdProp) {
        this.refIdProp = refIdProp;
    }
}
