/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.control.events;

import java.util.EventObject;

public interface ItemClickListener {
    default void itemClick(EventObject event) {
    }
}
