/*
 * Turns charge-person requests into calls on one shared charge service. Adding and removing both
 * run a single routine that stores the list, writes a change log for it and, only when the request
 * asks, updates the positions in charge. Modifying stores one record without checks and logs it
 * together with the modify result. getLogContent reads stored logs back and renders one localized
 * line of text per log for a list page.
 */
package kd.hrmp.hrpi.business.application.impl.charge;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import com.google.common.collect.Maps;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.application.charge.IChargeApplication;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargeLogRepository;
import kd.hrmp.hrpi.business.domian.service.IChargeService;
import kd.hrmp.hrpi.business.domian.service.impl.ChargeServiceImpl;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;
import kd.hrmp.hrpi.common.model.charge.ModifyResult;

/**
 * 负责人应用层实现：保存负责人、写变动日志、按需把负责人同步到岗位
 */
public class ChargeApplicationImpl implements IChargeApplication, HRPIChargePersonConstants {

    /**
     * Every operation delegates to this one service instance; the class keeps no other state.
     */
    private final IChargeService chargeService = ChargeServiceImpl.getInstance();

    @Override
    public void addChargePerson(ChargePersonParam chargePersonParam) {
        changeChargePerson(chargePersonParam, OPERATE_TYPE_NEW);
    }

    @Override
    public void removeChargePerson(ChargePersonParam chargePersonParam) {
        changeChargePerson(chargePersonParam, OPERATE_TYPE_CANCEL);
    }

    /**
     * An empty list stores and logs nothing.
     */
    private void changeChargePerson(ChargePersonParam chargePersonParam, String operateType) {
        List<DynamicObject> chargePersons = chargePersonParam.getChargePersons();
        if (CollectionUtils.isEmpty(chargePersons)) {
            return;
        }
        // The operate type picks the store call and is passed unchanged to the log and position
        // steps, so the two public methods differ only in this value.
        if (OPERATE_TYPE_NEW.equals(operateType)) {
            chargeService.addChargePerson(chargePersons);
        } else {
            chargeService.removeChargePerson(chargePersons);
        }
        // The log is written only after the store call returns, from the same list, so an
        // exception while storing leaves no log.
        ChangeSourceEnum changeSourceEnum = chargePersonParam.getChangeSourceEnum();
        chargeService.writeChargeLog(chargePersons, operateType, changeSourceEnum, chargePersonParam.isGroupLog());
        // Position sync is opt-in per request and runs last, after the log.
        if (chargePersonParam.isSynPosition()) {
            chargeService.setPositionCharge(chargePersons, operateType, changeSourceEnum);
        }
    }

    @Override
    public void modifyChargePersonWithoutCheck(DynamicObject chargePerson, ChangeSourceEnum changeSourceEnum) {
        // The modify result carries the changed record, which is what gets logged, and is also
        // handed to the log writer.
        ModifyResult modifyResult = chargeService.modifyChargePersonWithoutCheck(chargePerson);
        chargeService.writeChargeLog(modifyResult.getNewCharge(), OPERATE_TYPE_UPDATE, changeSourceEnum, modifyResult);
    }

    /**
     * The text of the "operatelog" column for each log of the page: the operation and its persons,
     * and for a modification each changed field with its value before and after.
     */
    @Override
    public Map<Long, String> getLogContent(DynamicObjectCollection pageData) {
        Map<Long, String> contentMap = Maps.newHashMapWithExpectedSize(pageData.size());
        // The ids of the page rows are used to reload the full logs, whose person and entry
        // collections are read below; the map is keyed by the id of each loaded log.
        Object[] logIds = pageData.stream().map(row -> row.getLong("id")).toArray();
        for (DynamicObject chargeLog : HRPIChargeLogRepository.getInstance().loadByIds(logIds)) {
            // Names of the logged persons, joined with 、 and skipping null names, so two persons A
            // and B give A、B.
            String persons = chargeLog.getDynamicObjectCollection(PERSON).stream()
                    .map(person -> person.getString(BASEDATAID + ".person.name")).filter(Objects::nonNull)
                    .collect(Collectors.joining("、"));
            String operateType = chargeLog.getString(OPERATE_TYPE);
            String content;
            if (OPERATE_TYPE_NEW.equals(operateType)) {
                content = ResManager.loadKDString("新增负责人：{0}", "ChargeApplicationImpl_0", "hrmp-hrpi-business", persons);
            } else if (OPERATE_TYPE_CANCEL.equals(operateType)) {
                content = ResManager.loadKDString("解除负责人：{0}", "ChargeApplicationImpl_1", "hrmp-hrpi-business", persons);
            } else {
                // Any operate type other than new or cancel is rendered as a modification, with
                // one segment appended per changed-field entry in entry order.
                StringBuilder modify = new StringBuilder(ResManager.loadKDString("修改负责人{0}：", "ChargeApplicationImpl_2", "hrmp-hrpi-business", persons));
                for (DynamicObject entry : chargeLog.getDynamicObjectCollection("entryentity")) {
                    String field = entry.getString(MODIFY_FIELD_NAME);
                    // For example, an entry for the main flag whose record is ISMAIN_YES before
                    // and anything else after adds 是否主负责人由是变更为否；.
                    modify.append(ResManager.loadKDString("{0}由{1}变更为{2}；", "ChargeApplicationImpl_3", "hrmp-hrpi-business",
                            getFieldName(field), getFieldValue(entry.getDynamicObject(BEFORE_CHARGE), field),
                            getFieldValue(entry.getDynamicObject(AFTER_CHARGE), field)));
                }
                content = modify.toString();
            }
            contentMap.put(chargeLog.getLong("id"), content);
        }
        return contentMap;
    }

    /**
     * Only EFF_DT has its own label; every other field name is shown with the main-person label.
     */
    private String getFieldName(String field) {
        return EFF_DT.equals(field) ? ResManager.loadKDString("生效日期", "ChargeApplicationImpl_4", "hrmp-hrpi-business")
                : ResManager.loadKDString("是否主负责人", "ChargeApplicationImpl_5", "hrmp-hrpi-business");
    }

    private String getFieldValue(DynamicObject chargePerson, String field) {
        // Dates render with the YYYY_MM_DD pattern; any other field is read as the main flag,
        // where a value other than ISMAIN_YES, null included, shows 否.
        if (EFF_DT.equals(field)) {
            return HRDateTimeUtils.format(chargePerson.getDate(EFF_DT), YYYY_MM_DD);
        }
        return ISMAIN_YES.equals(chargePerson.getString(ISMAIN)) ? ResManager.loadKDString("是", "ChargeApplicationImpl_6", "hrmp-hrpi-business")
                : ResManager.loadKDString("否", "ChargeApplicationImpl_7", "hrmp-hrpi-business");
    }
}
