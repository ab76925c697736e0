/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity;

/** Every entity read from metadata/&lt;entity&gt;.json is one of these. */
public class BillEntityType extends MainEntityType {
    public BillEntityType(String name) {
        super(name);
    }
}
