/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.filter;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;

public class FilterField {
    private final IDataEntityProperty fieldProp;

    private FilterField(IDataEntityProperty fieldProp) {
        this.fieldProp = fieldProp;
    }

    public static FilterField create(MainEntityType entityType, String fieldName) {
        return new FilterField(entityType.findProperty(fieldName));
    }

    public IDataEntityProperty getFieldProp() {
        return fieldProp;
    }
}
