/*
 * Reads type names, property lists and id values from platform dynamic objects. The collection
 * helpers prefer the collection's own type and fall back to the first element's entity type. The
 * id helpers resolve a basedata field to its stored long id.
 */
package kd.hrmp.hrpi.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;

public class HRPIDynamicObjectUtil {

    private static final Log LOGGER = LogFactory.getLog(HRPIDynamicObjectUtil.class);

    public static String getEntityNumber(DynamicObjectCollection dyColl) {
        DynamicObjectType dynamicObjectType = dyColl.getDynamicObjectType();
        if (!HRObjectUtils.isEmpty(dynamicObjectType)) {
            return dynamicObjectType.getName();
        }
        // The fallback needs at least one element in the collection.
        return dyColl.get(0).getDataEntityType().getExtendName();
    }

    public static DataEntityPropertyCollection getProperties(DynamicObjectCollection dyColl) {
        DynamicObjectType dynamicObjectType = dyColl.getDynamicObjectType();
        if (!HRObjectUtils.isEmpty(dynamicObjectType)) {
            return dynamicObjectType.getProperties();
        }
        return dyColl.get(0).getDataEntityType().getProperties();
    }

    /**
     * Looks up the property by name. Basedata fields go through the overload; other fields must
     * already hold a long value.
     */
    public static long getBasicDataValue(DynamicObject dy, String fieldName) {
        DataEntityPropertyCollection properties = dy.getDynamicObjectType().getProperties();
        IDataEntityProperty dataEntityProperty = properties.get(fieldName);
        if (dataEntityProperty instanceof BasedataProp) {
            return getBasicDataValue(dy, (BasedataProp) dataEntityProperty);
        }
        return (long) dataEntityProperty.getValue(dy);
    }

    /**
     * A basedata value may be a plain Long id or a loaded object. In the second case the id is
     * read from the reference id property, and a failed cast is logged and rethrown.
     */
    public static long getBasicDataValue(DynamicObject dy, BasedataProp basedataProp) {
        Object value = basedataProp.getValue(dy);
        if (value instanceof Long) {
            return (long) value;
        }
        try {
            return (long) basedataProp.getRefIdProp().getValue(dy);
        } catch (Exception ex) {
            LOGGER.info("getBasicDataValue error {} ==== {}", basedataProp, basedataProp.getRefIdProp().getValue(dy));
            throw ex;
        }
    }

    /**
     * Only the strings "1" and "true" count as true.
     */
    public static boolean booleanValueIsTrue(String booleanValue) {
        return HRStringUtils.equals("1", booleanValue) || HRStringUtils.equals("true", booleanValue);
    }
}
