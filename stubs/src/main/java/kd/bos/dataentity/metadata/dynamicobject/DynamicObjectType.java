/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType implements IDataEntityType {
    private final String name;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public void addProperty(DynamicProperty property) {
        property.setOrdinal(properties.size());
        property.setParent(this);
        properties.add(property);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getExtendName() {
        return name;
    }

    @Override
    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    /** The property of that name, or null when the entity has none. */
    public IDataEntityProperty getProperty(String propertyName) {
        return properties.get(propertyName);
    }

    public Object createInstance() {
        return new DynamicObject(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
