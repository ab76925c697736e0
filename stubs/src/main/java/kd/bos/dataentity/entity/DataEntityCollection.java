/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DataEntityCollection<T> extends ArrayList<T> {
}
