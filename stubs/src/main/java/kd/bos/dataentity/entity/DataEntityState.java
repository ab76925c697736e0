/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.entity;

import java.util.BitSet;

/** Which properties of a record count as changed by the user. */
public class DataEntityState {
    private final BitSet bizChanged = new BitSet();

    public void setBizChanged(int ordinal, boolean changed) {
        bizChanged.set(ordinal, changed);
    }
}
