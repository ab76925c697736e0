/*
 * Singleton that tells the platform user service about charge changes. Both public methods wrap
 * the list in a model and run one routine, which turns each charge record into a row of person id,
 * org id and the in-charge flag and sends all rows in a single remote syncUser call.
 */
package kd.hrmp.hrpi.business.domian.service.impl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.common.collect.Maps;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.common.ext.SyncParamModel;
import kd.hrmp.hrpi.business.domian.service.ISynChargeToUserService;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;
import kd.hrmp.hrpi.common.model.charge.SynChargeToUserModel;

/**
 * 负责人同步到平台用户：新增时标记用户为组织负责人，解除时取消
 */
public class SynChargeToUserServiceImpl implements ISynChargeToUserService, HRPIChargePersonConstants {

    private static final Log LOGGER = LogFactory.getLog(SynChargeToUserServiceImpl.class);

    private static final SynChargeToUserServiceImpl INSTANCE = new SynChargeToUserServiceImpl();

    public static ISynChargeToUserService getInstance() {
        return INSTANCE;
    }

    @Override
    public void addCharge(List<DynamicObject> chargePersonList) {
        SynChargeToUserModel model = new SynChargeToUserModel();
        model.setChargePersonList(chargePersonList);
        synChargeToUser(model, true);
    }

    @Override
    public void removeCharge(List<DynamicObject> chargePersonList) {
        SynChargeToUserModel model = new SynChargeToUserModel();
        model.setChargePersonList(chargePersonList);
        synChargeToUser(model, false);
    }

    /**
     * One row per charge record: the person, the org in charge and whether the user leads it.
     */
    private void synChargeToUser(SynChargeToUserModel model, boolean isInCharge) {
        // An empty list makes no remote call.
        if (CollectionUtils.isEmpty(model.getChargePersonList())) {
            return;
        }
        List<Map<String, Object>> dataList = model.getChargePersonList().stream().map(chargePerson -> {
            Map<String, Object> data = Maps.newHashMapWithExpectedSize(3);
            // The person comes from CHARGE_PERSON_PERSON_ID and the org from ADMINORG_ID of the
            // charge record; the flag is true for add and false for remove.
            data.put(PERSONID, chargePerson.getLong(CHARGE_PERSON_PERSON_ID));
            data.put("orgId", chargePerson.getLong(ADMINORG_ID));
            data.put("isincharge", isInCharge);
            return data;
        }).collect(Collectors.toList());
        SyncParamModel syncParamModel = new SyncParamModel();
        // Every call uses the same SYNC_TYPE, whichever direction it syncs.
        syncParamModel.setSyncType(SYNC_TYPE);
        syncParamModel.setDataList(dataList);
        LOGGER.info("synChargeToUser size:{}, isInCharge:{}", dataList.size(), isInCharge);
        // All rows go in one call, so a list of 50 records makes one remote request, logged
        // beforehand with its size and direction.
        DispatchServiceHelper.invokeBizService("base", "bos", "ISyncUserService", "syncUser", syncParamModel);
    }
}
