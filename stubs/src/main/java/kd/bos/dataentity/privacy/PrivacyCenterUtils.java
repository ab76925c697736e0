/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.privacy;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.servicehelper.privacy.PrivacyCenterServiceHelper;

public class PrivacyCenterUtils {
    /** The strategy of the field's privacy rule ("CLICKVIEW", "MASK", ...), or null without one. */
    public static String getDesensitizeStrategy(IDataEntityProperty property, String scene, DynamicObject dataEntity) {
        DynamicObject rule = PrivacyCenterServiceHelper.rule(((DynamicProperty) property).getParent().getName(), property.getName());
        return rule == null ? null : rule.getString("strategy");
    }
}
