/*
 * Validates and saves initialization rows for employees' agreed work locations, stored as
 * hrpi_contrworkloc records. businessValidate first fills each row's employee and person from its
 * start date. It then checks each row for a repeated employee inside the batch, a non-employee
 * reference, date rules and an existing record in the system, and writes one message per row under
 * its mid id. businessSave turns only the rows that passed into new hrpi_contrworkloc objects,
 * stamps batch number, effective date and status on them, and saves them in one batch.
 */
package kd.hrmp.hrpi.business.init.controlworkloc;

import com.google.common.collect.Sets;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hrmp.hrpi.business.infrastructure.utils.DateUtil;
import kd.hrmp.hrpi.business.init.HRPICommonInitService;
import kd.hrmp.hrpi.business.init.common.CommonServiceUtil;
import kd.hrmp.hrpi.common.util.InitValidateUtil;

public class HRPIControlWorkLocInitServiceImpl extends HRPICommonInitService{

    @Override
    public void businessValidate(Map<String, Object> map, Map<String, Object> dysMap) {
        // dysMap carries the rows under "data" and, under "idmapping", a map from each row id to
        // its mid ids; both are cast unchecked.
        List<DynamicObject> data = (List<DynamicObject>)dysMap.get("data");
        Map<Long, HashSet<Long>> midIdMap = (Map<Long, HashSet<Long>>)dysMap.get("idmapping");
        // 以初始化的startdate初始化员工和人员
        this.initData(data);
        // 系统中已存在协议工作地的员工id集合
        Set<Long> controlWorkLocations = CommonServiceUtil.existsEmpIdByData(data, "hrpi_contrworkloc");
        // Employee ids already seen in this batch; add returns false for a second row with the
        // same employee, which is how repeats inside the batch are found.
        Set<Long> empIdSet = Sets.newHashSetWithExpectedSize(data.size());
        for (DynamicObject item : data) {
            StringBuilder msg = new StringBuilder();
            Long id = (Long)item.get("id");
            // Uses the first mid id of the row, so every row id must map to a non-empty set or
            // this line fails.
            Long midId = midIdMap.get(id).iterator().next();
            // An empId of 0 skips the repeat check, so rows without an employee are not reported
            // against each other. For two rows with employee 101, the first add succeeds and only
            // the second row gets the message.
            Long empId = item.getLong("employee.id");
            //判断序号之间是否存在重复员工
            if (empId != 0 && !empIdSet.add(empId)) {
                CommonServiceUtil.addErrorMsg(msg,
                    ResManager.loadKDString("员工协议工作地存在重复", "HRPIControlWorkLocCommonInitServiceImpl_1",
                        "hrmp-hrpi-business", new Object[0]));
            }

            // 判断员工的数据是否是员工数据
            CommonServiceUtil.checkIsEmployee(msg, item.getDynamicObject("employee"));
            // 员工结束日期小于开始日期,要报错
            CommonServiceUtil.checkEndDate(msg, item);
            // 存在重复的员工的话要报错
            // 这里只判断员工协议工作地存在 - hrpi_contrworkloc
            if (controlWorkLocations.contains(empId)) {
                CommonServiceUtil.addErrorMsg(msg,
                    ResManager.loadKDString("员工协议工作地在系统中已存在", "HRPIControlWorkLocCommonInitServiceImpl_2",
                        "hrmp-hrpi-business", new Object[0]));
            }
            // 校验日期
            checkDateValidate(item, msg);
            // Called for every row, even when msg is empty, so all messages gathered above reach
            // the output together under the row's mid id and row id.
            InitValidateUtil.addMsg(this.getInitOutParam(), midId, String.valueOf(id), msg.toString());
        }
    }

    @Override
    public void initData(List<DynamicObject> data) {
        CommonServiceUtil.initEmpAndNewPerson(data, "startdate", null);
    }

    @Override
    public boolean businessSave(Map<String, Object> map, Map<String, Object> dysMap) {
        List<DynamicObject> data = (List<DynamicObject>)dysMap.get("data");
        Map<Long, HashSet<Long>> idmapping = (Map<Long, HashSet<Long>>)dysMap.get("idmapping");
        DynamicObjectType controlWorkType = EntityMetadataCache.getDataEntityType("hrpi_contrworkloc");
        DynamicObjectCollection controlWorkCollection = new DynamicObjectCollection(controlWorkType, null);

        // buildDy copies only these import fields of hrpi_contrworkloc from each row.
        String[] needImpPros = this.getImportFields(controlWorkType);
        Map<Long, InitOutMessage> outMessageMap = this.getInitOutParam().getData();
        for (DynamicObject item : data) {
            if (!InitValidateUtil.checkDateStatus(outMessageMap, idmapping, item)) {
                // 存在错误数据,跳过
                continue;
            }
            DynamicObject newControlWorkLocDy = CommonServiceUtil.buildDy(controlWorkType, item, needImpPros);
            newControlWorkLocDy.set("initbatch", this.getInitInParam().getBatchNumber());
            newControlWorkLocDy.set("bsed", item.getDate("startdate")); //生效日期用初始化的开始日期
            // 员工 - 员工id, 人员 - 人员id
            CommonServiceUtil.setEmpAndNewPerson(newControlWorkLocDy, item);
            // 数据状态需要根据结束日期判断
            // 当结束日期为最大日期时, 数据状态为有效的
            // 当结束日期不为最大日期, 数据状态为失效的
            Date endDate = item.getDate("enddate");
            // Status starts as "2" and is overwritten with "1" only when DateUtil.compareDate
            // finds the end date equal to HRBaseUtils.getMaxEndDate(). An end date a year before
            // that maximum leaves "2".
            newControlWorkLocDy.set("businessstatus", "2");
            if (DateUtil.compareDate(endDate, HRBaseUtils.getMaxEndDate()) == 0) {
                newControlWorkLocDy.set("businessstatus", "1");
            }

            controlWorkCollection.add(newControlWorkLocDy);
        }
        // When every row was skipped, nothing is saved and true is returned, so a batch of only
        // failed rows still reports success here.
        if (!CollectionUtils.isEmpty(controlWorkCollection)) {
            Map<String, Object> paramMap = buildDatasByCollection(controlWorkCollection);
            Map<String, Object> result = this.personGenericService.saveBatch(paramMap);
            // The outcome is the "success" entry of saveBatch's result, unboxed to boolean.
            return (boolean)result.get("success");
        }
        return true;
    }

    /**
     * Makes three CommonServiceUtil.checkDate calls on the same msg, in this order: start against
     * today, start against end, end against the maximum end date. No call stops the later ones, so
     * one row can collect several date messages.
     */
    private void checkDateValidate(DynamicObject item, StringBuilder msg) {
        Date startDate = item.getDate("startdate");
        Date endDate = item.getDate("enddate");

        //开始日期不可晚于当前系统日期
        String sdDateStr = ResManager.loadKDString("开始日期必须小于等于当前系统日期", "HRPIControlWorkLocCommonInitServiceImpl_5", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(startDate, new Date(), msg, sdDateStr, "1");

        //开始日期不可晚于结束日期
        String bsDateStr = ResManager.loadKDString("开始日期必须小于等于结束日期", "HRPIControlWorkLocCommonInitServiceImpl_3", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(startDate, endDate, msg, bsDateStr, "1");

        //校验结束日期是否超过2999-12-31
        Date bigDate = HRBaseUtils.getMaxEndDate();
        String bigDateStr = ResManager.loadKDString("结束日期必须小于等于2999-12-31", "HRPIControlWorkLocCommonInitServiceImpl_4", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(endDate, bigDate, msg, bigDateStr, "1");
    }
}
