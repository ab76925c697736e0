/*
 * Turns the saved charge-person form into a list of row maps and passes them to
 * ChargePersonServiceContext.setChargePerson, with manual entry as the change source. The
 * operation key and the form's id pick one of three shapes. The remove-confirm operation builds
 * one cancel row per selected charge record. A form with id 0 builds one new row per entry of the
 * multi-person field. Any other form builds a single update row for its own record. The ids
 * returned by the service become the operation's success ids, and every row is assembled by row()
 * from alternating keys and values.
 */
package kd.hrmp.hrpi.opplugin.web.chargeperson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hrmp.hrpi.business.application.impl.charge.ChargePersonServiceContext;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/**
 * 负责人表单的服务端操作：新增时每个所选人员一条负责人，取消时按所选负责人记录设置失效日期，修改时修改当前记录
 */
public class ChargePersonSaveOp extends AbstractOperationServicePlugIn implements HRPIChargePersonConstants {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        // Only the first data entity is read; any others handed to the operation are ignored.
        DynamicObject form = e.getDataEntities()[0];
        List<Map<String, Object>> rows = new ArrayList<>();
        if (DONOTHING_REMOVE_CONFIRM.equals(e.getOperationKey())) {
            // selectIds arrives as a JSON string literal holding the JSON array of the selected charge record ids
            String selectIds = JSON.parseObject(getOption().getVariableValue(SELECT_IDS), String.class);
            // Org and charge-person ids come from the stored records, not the form, so each cancel
            // row targets exactly the record that was selected in the list.
            for (DynamicObject chargePerson : HRPIChargePersonRepository.getInstance()
                    .queryOriginalByIdList("adminorg, chargeperson", JSON.parseArray(selectIds, Long.class))) {
                // Every cancel row shares the form's cancel date (L_EFF_DT) and explanation.
                rows.add(row(OPERATE_TYPE_CANCEL, ADMINORG, chargePerson.getLong(ADMINORG_ID), "depemp",
                        chargePerson.getLong(CHARGE_PERSON_ID), EFF_DT, form.getDate(L_EFF_DT), EXPLAIN, form.getString(EXPLAIN)));
            }
        } else if (form.getLong("id") == 0L) {
            // An id of 0 means the form holds no stored record yet. Two selected entries give two
            // new rows, and so two charge records.
            for (DynamicObject person : form.getDynamicObjectCollection(MUL_PERSON)) {
                // Each multi-select entry is a base-data reference. Its nested person id is stored
                // under PERSON and the referenced record's own id under "depemp".
                rows.add(row(OPERATE_TYPE_NEW, ADMINORG, form.getLong(ADMINORG_ID), PERSON, person.getLong(BASEDATAID + ".person.id"),
                        "depemp", person.getLong(BASEDATAID + ".id"), EFF_DT, form.getDate(EFF_DT), ISMAIN, form.getString(ISMAIN),
                        CHANGE_SOURCE, ChangeSourceEnum.MANUAL_ENTRY.getId(), EXPLAIN, form.getString(EXPLAIN)));
            }
        } else {
            // The update row names the record by "id", so the service modifies that record rather
            // than adding one. The row carries no org or person list.
            rows.add(row(OPERATE_TYPE_UPDATE, "id", form.getLong("id"), CHARGE_PERSON, form.getLong(CHARGE_PERSON_ID),
                    EFF_DT, form.getDate(EFF_DT), ISMAIN, form.getString(ISMAIN), CHANGE_SOURCE, ChangeSourceEnum.MANUAL_ENTRY.getId(),
                    EXPLAIN, form.getString(EXPLAIN)));
        }
        // If setChargePerson throws, nothing is added to the success ids.
        e.getOperationResult().getSuccessPkIds().addAll(new ChargePersonServiceContext(rows).setChargePerson(ChangeSourceEnum.MANUAL_ENTRY));
    }

    /**
     * keyValues must alternate String key and value. An odd count fails at keyValues[i + 1], and a
     * non-String key fails the cast. For example, row(t, "a", 1, "b", 2) sizes the map for 3
     * entries: the two pairs plus OPERATE_TYPE. A repeated key keeps its last value.
     */
    private static Map<String, Object> row(String operateType, Object... keyValues) {
        Map<String, Object> row = Maps.newHashMapWithExpectedSize(keyValues.length / 2 + 1);
        row.put(OPERATE_TYPE, operateType);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }
}
