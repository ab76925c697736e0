/*
 * Carries a batch of charge-person records, together with the change source and flags, into the
 * charge application. The strategies build it with the three-argument constructor.
 */
package kd.hrmp.hrpi.business.application.impl.charge;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/**
 * 负责人入参类
 */
public class ChargePersonParam {

    private List<DynamicObject> chargePersons;
    private ChangeSourceEnum changeSourceEnum;
    private boolean isSynPosition;
    /**
     * Defaults to true. Only the four-argument constructor can change it, because there is no
     * setter.
     */
    private boolean isGroupLog = true;
    /**
     * Neither constructor sets this, so it stays null until setOther is called.
     */
    private Map<String, Object> other;

    public ChargePersonParam(List<DynamicObject> chargePersons, ChangeSourceEnum changeSourceEnum, boolean isSynPosition) {
        this.chargePersons = chargePersons;
        this.changeSourceEnum = changeSourceEnum;
        this.isSynPosition = isSynPosition;
    }

    public ChargePersonParam(List<DynamicObject> chargePersons, ChangeSourceEnum changeSourceEnum, boolean isSynPosition, boolean isGroupLog) {
        this(chargePersons, changeSourceEnum, isSynPosition);
        this.isGroupLog = isGroupLog;
    }

    /**
     * Leaves the list, source and other as null and isSynPosition as false. isGroupLog is still
     * true.
     */
    public ChargePersonParam() {
    }

    public List<DynamicObject> getChargePersons() {
        return chargePersons;
    }

    public void setChargePersons(List<DynamicObject> chargePersons) {
        this.chargePersons = chargePersons;
    }

    public ChangeSourceEnum getChangeSourceEnum() {
        return changeSourceEnum;
    }

    public void setChangeSourceEnum(ChangeSourceEnum changeSourceEnum) {
        this.changeSourceEnum = changeSourceEnum;
    }

    public boolean isSynPosition() {
        return isSynPosition;
    }

    public void setSynPosition(boolean synPosition) {
        isSynPosition = synPosition;
    }

    public Map<String, Object> getOther() {
        return other;
    }

    public void setOther(Map<String, Object> other) {
        this.other = other;
    }

    public boolean isGroupLog() {
        return isGroupLog;
    }
}
