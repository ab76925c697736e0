/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.servicehelper.privacy;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/**
 * Privacy rules (bos_privacyfield: entity, field, strategy): a field with a rule is desensitized;
 * its value is masked to the first character and stars.
 */
public class PrivacyCenterServiceHelper {
    public static DynamicObject rule(String entityNumber, String fieldName) {
        List<DynamicObject> rules = Store.query("bos_privacyfield", new QFilter[]{new QFilter("entity", "=", entityNumber),
            new QFilter("field", "=", fieldName)}, null);
        return rules.isEmpty() ? null : rules.get(0);
    }

    public static boolean isDesensitizeField(String entityNumber, String fieldName, String lang, String scene, Object option) {
        return rule(entityNumber, fieldName) != null;
    }

    public static Object getDesensitizeValue(String entityNumber, String fieldName, String lang, String scene, Object option, Object value) {
        if (value == null || value.toString().isEmpty()) {
            return value;
        }
        String text = value.toString();
        return text.charAt(0) + "*".repeat(text.length() - 1);
    }
}
