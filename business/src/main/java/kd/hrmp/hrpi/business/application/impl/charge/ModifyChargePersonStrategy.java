/*
 * Updates stored charge-person records from rows keyed by "id". The records, and the depemp
 * records named in each row's "chargeperson", are each loaded in one batch. Only non-null row
 * values are copied onto the loaded records, and the modifier and modify time are stamped on each
 * one. Records are then saved one by one without checks. The ids of updated records are returned.
 */
package kd.hrmp.hrpi.business.application.impl.charge;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.application.charge.IChargeApplication;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.business.domian.repository.HRPIDepempRepository;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/**
 * 修改负责人实现类
 */
public class ModifyChargePersonStrategy implements ChargePersonService {

    private final IChargeApplication chargeApplication = new ChargeApplicationImpl();
    private final HRPIChargePersonRepository chargePersonRepository = HRPIChargePersonRepository.getInstance();

    /**
     * Updates existing records by id; a row whose id matches no stored record is skipped. Returns
     * the updated ids in row order, or null for a null or empty list.
     */
    @Override
    public List<Long> setChargePerson(List<Map<String, Object>> chargePersonParam,
                                      ChangeSourceEnum changeSourceEnum) {
        if (!CollectionUtils.isEmpty(chargePersonParam)) {
            List<DynamicObject> modifyChargePersonList = Lists.newArrayListWithExpectedSize(16);
            // Sets remove repeated ids, so each record and each depemp is loaded only once.
            Set<Long> ids = Sets.newHashSetWithExpectedSize(16);
            Set<Long> depEmpIds = Sets.newHashSetWithExpectedSize(16);
            for (Map<String, Object> param : chargePersonParam) {
                Long id = (Long) param.get("id");
                Long depEmpId = (Long) param.get("chargeperson");
                ids.add(id);
                depEmpIds.add(depEmpId);
            }
            DynamicObject[] dbChargePersonArr = chargePersonRepository.loadByPks(ids.toArray());
            DynamicObject[] depEmps = HRPIDepempRepository.listDepemps(depEmpIds);
            // toMap throws IllegalStateException on duplicate ids in the loaded arrays.
            Map<Long, DynamicObject> idVsChargePerson = Arrays.stream(dbChargePersonArr)
                    .collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy));
            Map<Long, DynamicObject> idVsDepEmp = Arrays.stream(depEmps)
                    .collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy));
            // One timestamp is taken for the whole batch, so every record in a call gets the same
            // modifytime.
            Date nowDateTime = HRDateTimeUtils.getNowDateTime();
            for (Map<String, Object> param : chargePersonParam) {
                Long id = (Long) param.get("id");
                Long depEmpId = (Long) param.get("chargeperson");
                DynamicObject chargePerson = idVsChargePerson.get(id);
                // A row whose id is missing or not found leaves no record behind and adds no id to
                // the result.
                if (chargePerson == null) {
                    continue;
                }
                // This is null when the row's depemp id was not found or was absent. In that case
                // the stored "chargeperson" is kept unchanged.
                DynamicObject depEmp = idVsDepEmp.get(depEmpId);
                setIfNonNull(val -> chargePerson.set("effdt", val), param.get("effdt"));
                setIfNonNull(val -> chargePerson.set("ismain", val), param.get("ismain"));
                setIfNonNull(val -> chargePerson.set("chargeperson", val), depEmp);
                setIfNonNull(val -> chargePerson.set("changesource", val), param.get("changesource"));
                // The same value is written to both "changesource" and "changesource_id", so the
                // two stay consistent.
                setIfNonNull(val -> chargePerson.set("changesource_id", val), param.get("changesource"));
                chargePerson.set("modifier", RequestContext.get().getCurrUserId());
                // Both the reference and its _id column are given the current user id.
                chargePerson.set("modifier_id",RequestContext.get().getCurrUserId());
                chargePerson.set("modifytime", nowDateTime);
                modifyChargePersonList.add(chargePerson);
            }
            // Saving starts only after every row has been applied. Each record is saved in its own
            // call, in row order.
            for (DynamicObject modifyChargePerson : modifyChargePersonList) {
                chargeApplication.modifyChargePersonWithoutCheck(modifyChargePerson, changeSourceEnum);
            }
            return modifyChargePersonList.stream().map(chargePersonItem -> chargePersonItem.getLong("id"))
                    .collect(Collectors.toList());
        }
        return null;
    }

    /**
     * A null value skips the setter, so a row cannot clear a stored field. It can only leave the
     * field alone or overwrite it.
     */
    private void setIfNonNull(Consumer<Object> dySetter, Object val) {
        if (val != null) {
            dySetter.accept(val);
        }
    }

}
