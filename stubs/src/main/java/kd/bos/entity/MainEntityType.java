/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity;

public class MainEntityType extends EntityType {
    public MainEntityType(String name) {
        super(name);
    }
}
