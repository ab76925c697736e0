/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.list;

import kd.bos.list.events.ListRowClickEvent;

public interface ListRowClickListener {
    default void listRowClick(ListRowClickEvent event) {
    }
}
