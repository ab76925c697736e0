/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.list;

import java.util.ArrayList;

import kd.bos.entity.datamodel.ListSelectedRow;

public class ListSelectedRowCollection extends ArrayList<ListSelectedRow> {
}
