/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityType extends DynamicObjectType {
    public EntityType(String name) {
        super(name);
    }

    public IDataEntityProperty findProperty(String propertyName) {
        return getProperty(propertyName);
    }
}
