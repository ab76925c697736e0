/*
 * Builds one new charge-person record per input row and saves the whole batch through the charge
 * application. Distinct person ids are first used to load their pernontsprop records in a single
 * query. Record ids are then reserved up front, and each row's fields are copied onto an empty
 * record. After saving, the same records go to the user-sync service. The reserved ids are
 * returned in input order.
 */
package kd.hrmp.hrpi.business.application.impl.charge;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hrmp.hrpi.business.application.charge.IChargeApplication;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.business.domian.repository.HRPIPersonRepository;
import kd.hrmp.hrpi.business.domian.service.HRPIServiceFactory;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/**
 * 新增负责人实现类
 */
public class AddChargePersonStrategy implements ChargePersonService {

    /**
     * Only one instance of this strategy is created, in ChargePersonServiceContext's static map,
     * so these fields are shared by every call.
     */
    private final IChargeApplication chargeApplication = new ChargeApplicationImpl();
    private final HRPIChargePersonRepository chargePersonRepository = HRPIChargePersonRepository.getInstance();

    @Override
    public List<Long> setChargePerson(List<Map<String, Object>> chargePersonParam,
                                      ChangeSourceEnum changeSourceEnum) {
        if (!CollectionUtils.isEmpty(chargePersonParam)) {
            List<DynamicObject> newChargePersonList = Lists.newArrayListWithExpectedSize(16);
            // The set removes repeated person ids, so each person's record is loaded once. A
            // "person" value that is not a Long fails the cast here with a ClassCastException.
            Set<Long> personIds = chargePersonParam.stream().map(param -> (Long) param.get("person"))
                    .collect(Collectors.toSet());
            DynamicObject[] perNonTsPropArr = HRPIPersonRepository.listPernontsprops(new ArrayList<>(personIds));
            // toMap throws IllegalStateException if two loaded records share a person.id. A person
            // with no loaded record is absent from the map, so get returns null and "pernontsprop"
            // is set to null.
            Map<Long, DynamicObject> perNonTsPropInfoMap = Arrays.stream(perNonTsPropArr)
                    .collect(Collectors.toMap(perNonTsProp -> perNonTsProp.getLong("person.id"),
                            perNonTsProp -> perNonTsProp));
            // 拼装参数
            long[] ids = ORM.create().genLongIds("hrpi_chargeperson", chargePersonParam.size());
            // i walks the reserved ids in step with the rows. genLongIds was asked for exactly
            // size() ids, so ids[i] never runs past the end.
            int i = 0;
            for (Map<String, Object> param : chargePersonParam) {
                DynamicObject chargePerson = chargePersonRepository.getServiceHelper().generateEmptyDynamicObject();
                chargePerson.set("id", ids[i]);
                chargePerson.set("adminorg", param.get("adminorg"));
                chargePerson.set("effdt", param.get("effdt"));
                chargePerson.set("leffdt", HRBaseUtils.getMaxEndDate());
                Long personId = (Long) param.get("person");
                chargePerson.set("chargeperson", param.get("depemp"));
                chargePerson.set("pernontsprop", perNonTsPropInfoMap.get(personId));
                chargePerson.set("changesource", param.get("changesource"));
                chargePerson.set("explain", param.get("explain"));
                chargePerson.set("isagencycharge", "0");
                Object ismain = param.get("ismain");
                // A row without "ismain" gets ISMAIN_YES from the inherited constants.
                chargePerson.set("ismain", ismain != null ? ismain : ISMAIN_YES);
                chargePerson.set("creator", RequestContext.get().getCurrUserId());
                newChargePersonList.add(chargePerson);
                i++;
            }
            // Records are saved before they are passed to the user sync. isSynPosition is false
            // and isGroupLog keeps its default of true.
            chargeApplication.addChargePerson(new ChargePersonParam(newChargePersonList,changeSourceEnum,false));
            HRPIServiceFactory.synChargeToUserService.addCharge(newChargePersonList);
            // Every reserved id is returned, one per input row, in row order.
            return Arrays.stream(ids).boxed().collect(Collectors.toList());
        }
        // A null or empty list returns null, not an empty list.
        return null;
    }
}
