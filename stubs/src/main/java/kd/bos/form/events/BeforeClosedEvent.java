/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.events;


public class BeforeClosedEvent extends java.util.EventObject {
    public BeforeClosedEvent(Object source) {
        super(source);
    }
}
