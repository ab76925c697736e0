/*
 * Ends the effective charge records that match the (admin org, depemp) pairs in the input rows.
 * Candidate records are loaded by the set of depemp ids and the set of admin org ids. Only records
 * whose own pair is a key in paramMap are kept; each takes its row's effdt as leffdt and its
 * explain. The kept records go to the charge application for removal, then to user sync, and their
 * ids are returned.
 */
package kd.hrmp.hrpi.business.application.impl.charge;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.util.CollectionUtils;
import kd.hrmp.hrpi.business.application.charge.IChargeApplication;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.business.domian.service.HRPIServiceFactory;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;

/**
 * 移除负责人实现类
 */
public class RemoveChargePersonStrategy implements ChargePersonService {

    private final IChargeApplication chargeApplication = new ChargeApplicationImpl();
    private final HRPIChargePersonRepository chargePersonRepository = HRPIChargePersonRepository.getInstance();

    /**
     * Ends effective records by setting leffdt. Returns the ids of the records that were ended, or
     * null for a null or empty list.
     */
    @Override
    public List<Long> setChargePerson(List<Map<String, Object>> chargePersonParam,
                                      ChangeSourceEnum changeSourceEnum) {
        if (!CollectionUtils.isEmpty(chargePersonParam)) {
            Set<Long> adminOrgIds = Sets.newHashSetWithExpectedSize(16);
            Set<Long> depEmpIds = Sets.newHashSetWithExpectedSize(16);
            Map<String, Map<String, Object>> paramMap = Maps.newHashMapWithExpectedSize(chargePersonParam.size());
            for (Map<String, Object> param : chargePersonParam) {
                Long adminOrgId = (Long) param.get("adminorg");
                Long depEmpId = (Long) param.get("depemp");
                adminOrgIds.add(adminOrgId);
                depEmpIds.add(depEmpId);
                // The key is "adminorg-depemp", for example "100-200". When two rows share a pair,
                // the later row wins.
                paramMap.put(adminOrgId + "-" + depEmpId, param);
            }
            // The two id sets are passed separately, so a loaded record's pair need not be one of
            // the rows. For example, with rows 100-200 and 101-201, a record 100-201 finds no key
            // below and is skipped.
            DynamicObject[] removeChargePersonArr =
                    chargePersonRepository.loadEffByPersonAndAdminOrg(depEmpIds, adminOrgIds);
            List<DynamicObject> removeChargePersonList = Lists.newArrayListWithExpectedSize(16);
            Arrays.stream(removeChargePersonArr).forEach(chargePerson -> {
                String paramKey = chargePerson.getLong("adminorg.id") + "-" + chargePerson.getLong("chargeperson.id");
                Map<String, Object> paramValue = paramMap.get(paramKey);
                // A missing key gives null, and null counts as empty, so records with no matching
                // row are left out.
                if (!CollectionUtils.isEmpty(paramValue)) {
                    //设置失效日期
                    chargePerson.set("leffdt", paramValue.get("effdt"));
                    // A row without explain sets the record's explain to null.
                    chargePerson.set("explain", paramValue.get("explain"));
                    removeChargePersonList.add(chargePerson);
                }
            });
            // Still called when nothing matched, with an empty list.
            chargeApplication.removeChargePerson(new ChargePersonParam(removeChargePersonList,changeSourceEnum,false));
            // User sync runs only after removeChargePerson has been called.
            HRPIServiceFactory.synChargeToUserService.removeCharge(removeChargePersonList);
            return removeChargePersonList.stream().map(chargePerson -> chargePerson.getLong("id"))
                    .collect(Collectors.toList());
        }
        return null;
    }

}
