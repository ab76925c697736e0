/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/** Multi-language text: the value is a LocaleString. */
public class MuliLangTextProp extends DynamicProperty {
    public MuliLangTextProp(String name) {
        super(name, "mltext");
    }
}
