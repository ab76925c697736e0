/*
 * Holds a before-and-after pair of charge records for one modification; both fields are
 * package-private and start null until set through the setters.
 */
package kd.hrmp.hrpi.common.model.charge;

import kd.bos.dataentity.entity.DynamicObject;

public class ModifyResult {
    DynamicObject oldCharge;
    DynamicObject newCharge;

    public DynamicObject getOldCharge() {
        return oldCharge;
    }

    public void setOldCharge(DynamicObject oldCharge) {
        this.oldCharge = oldCharge;
    }

    public DynamicObject getNewCharge() {
        return newCharge;
    }

    public void setNewCharge(DynamicObject newCharge) {
        this.newCharge = newCharge;
    }
}
