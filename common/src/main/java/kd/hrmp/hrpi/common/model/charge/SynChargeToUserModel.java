/*
 * Carries a list of charge person records for syncing to users; the list is stored as passed and
 * starts null until set.
 */
package kd.hrmp.hrpi.common.model.charge;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class SynChargeToUserModel {
    List<DynamicObject> chargePersonList;

    public List<DynamicObject> getChargePersonList() {
        return chargePersonList;
    }

    public void setChargePersonList(List<DynamicObject> chargePersonList) {
        this.chargePersonList = chargePersonList;
    }
}
