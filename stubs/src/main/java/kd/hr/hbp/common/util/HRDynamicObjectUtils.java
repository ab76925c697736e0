/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class HRDynamicObjectUtils {
    /** Copies every field of the source that the target also has, the id excepted. */
    public static void copy(DynamicObject source, DynamicObject target) {
        for (IDataEntityProperty property : source.getDynamicObjectType().getProperties()) {
            String name = property.getName();
            if (!"id".equals(name) && target.getDynamicObjectType().getProperty(name) != null
                && !(name.endsWith("_id") && source.getDynamicObjectType().getProperty(name.substring(0, name.length() - 3)) != null)) {
                Object value = source.get(name);
                if (value instanceof kd.bos.dataentity.entity.DynamicObjectCollection) {
                    kd.bos.dataentity.entity.DynamicObjectCollection rows = target.getDynamicObjectCollection(name);
                    rows.clear();
                    for (DynamicObject row : (kd.bos.dataentity.entity.DynamicObjectCollection) value) {
                        DynamicObject copy = row.copy();
                        copy.set("id", 0L);
                        rows.add(copy);
                    }
                } else {
                    target.set(name, value);
                }
            }
        }
    }
}
