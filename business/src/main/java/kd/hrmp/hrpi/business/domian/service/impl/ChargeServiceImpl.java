/*
 * Maintains charge-person records for administrative organizations and their side effects. Adding
 * and removing only set datastatus and save through HRPIChargePersonRepository. A modification
 * keeps history: it saves a copy under a fresh id as effective, marks the loaded original
 * discarded, and returns both in a ModifyResult. That result feeds the single-record
 * writeChargeLog overload, which logs only update operations, while the list overload logs every
 * other operation type in groups. setPositionCharge pushes manual-entry changes to positions
 * through remote hbpm calls.
 */
package kd.hrmp.hrpi.business.domian.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargeLogRepository;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.business.domian.service.IChargeService;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;
import kd.hrmp.hrpi.common.enums.ChangeSourceEnum;
import kd.hrmp.hrpi.common.model.charge.ModifyResult;

/**
 * Implementing HRPIChargePersonConstants brings the DATA_STATUS_ and OPERATE_TYPE_ constants into
 * scope unqualified.
 */
public class ChargeServiceImpl implements IChargeService, HRPIChargePersonConstants {

    private final static Log logger = LogFactory.getLog(ChargeServiceImpl.class);
    private static volatile IChargeService CHARGESERVICE;

    /**
     * Double-checked lazy creation. A constructor failure is only logged, so this may return null,
     * and the next call tries again.
     */
    public static IChargeService getInstance(){
        try{
            if (null == CHARGESERVICE) {
                synchronized (ChargeServiceImpl.class) {
                    if (null == CHARGESERVICE) {
                        try {
                            CHARGESERVICE = new ChargeServiceImpl();
                            logger.info("HRPIServiceFactory-dependency-check,new-ChargeServiceImpl()-success");
                        } catch (Throwable t) {
                            logger.error("HRPIServiceFactory-dependency-check,new-ChargeServiceImpl()-fail", t);
                        }
                    }
                }
            }
        }catch(Throwable t){
            logger.error("HRPIServiceFactory-dependency-check,ChargeServiceImpl-getInstance()-fail",t);
        }
        return CHARGESERVICE;
    }

    /**
     * Both repositories are fetched once in the constructor and shared by all methods: one for
     * charge records, one for change logs.
     */
    private HRPIChargePersonRepository chargeRepository;
    private HRPIChargeLogRepository chargeLogRepository;

    public ChargeServiceImpl() {
        this.chargeRepository = HRPIChargePersonRepository.getInstance();
        this.chargeLogRepository = HRPIChargeLogRepository.getInstance();
    }

    /**
     * 添加负责人信息
     *
     * @param chargePersonList
     */
    @Override
    public void addChargePerson(List<DynamicObject> chargePersonList) {
        //添加负责人
        Date nowWithoutTime = HRDateTimeUtils.truncateDate(new Date());
        // Only a leffdt strictly after today's truncated date sets effecting. For example, a
        // leffdt equal to today is not after it, so that record keeps its incoming datastatus.
        for (DynamicObject chargePerson : chargePersonList) {
            //失效日期在当前日期之后的，状态设置为生效
            if (chargePerson.getDate("leffdt").after(nowWithoutTime)) {
                chargePerson.set("datastatus", DATA_STATUS_EFFECTING);
            }
        }
        // The whole list is saved in one call, including records whose status was left unchanged.
        chargeRepository.save(chargePersonList.toArray(new DynamicObject[0]));
    }

    /**
     * 删除负责人信息, 标记为已删除
     *
     * @param chargePersonList
     */
    @Override
    public void removeChargePerson(List<DynamicObject> chargePersonList) {
        // A leffdt before effdt means the record never took effect, so it is discarded. For
        // example, a leffdt one day before effdt gives discard, while an equal date gives invalid.
        for (DynamicObject chargePerson : chargePersonList) {
            // 生效日期在失效日期之后，标记为已删除
            if (chargePerson.getDate("leffdt").before(chargePerson.getDate("effdt"))) {
                chargePerson.set("datastatus", DATA_STATUS_DISCARD);
            } else {
                // 其他标记为失效
                chargePerson.set("datastatus", DATA_STATUS_INVALID);
            }
        }
        chargeRepository.save(chargePersonList.toArray(new DynamicObject[0]));
    }

    /**
     * 修改负责人
     *
     * @param chargePerson
     * @return
     */
    private ModifyResult modifyChargePerson(DynamicObject chargePerson, boolean isCheck) {
        ModifyResult result = new ModifyResult();
        //获取旧数据
        DynamicObject oldChargePerson = chargeRepository.loadOneById(chargePerson.getLong("id"));
        // The empty target object is filled by the copy below, only after the no-change check
        // passes.
        DynamicObject newChargePerson = chargeRepository.getServiceHelper().generateEmptyDynamicObject();
        // 生效日期和主负责人均未变化时，不进行更新
        if (isCheck && oldChargePerson.getDate("effdt").getTime() == chargePerson.getDate("effdt").getTime() && oldChargePerson.getString("ismain").equals(chargePerson.getString("ismain"))) {
            // With checking on, unchanged effdt (compared in milliseconds) and unchanged ismain
            // return null and save nothing. Callers must treat null as no change, and the single
            // writeChargeLog ignores it.
            return null;
        }
        //基本数据拷贝
        HRDynamicObjectUtils.copy(chargePerson, newChargePerson);
        //id需要重新生成
        long id = ORM.create().genLongId("hrpi_chargeperson");
        // A fresh id makes the copy save as a new row instead of overwriting the original, which
        // stays as the discarded history row.
        newChargePerson.set("id", id);
        //赋值新旧对象
        result.setOldCharge(oldChargePerson);
        result.setNewCharge(newChargePerson);
        //旧数据设置为已删除，新数据设置为生效
        oldChargePerson.set("datastatus", DATA_STATUS_DISCARD);
        newChargePerson.set("datastatus", DATA_STATUS_EFFECTING);
        // The new and old rows are saved together in one call.
        chargeRepository.save(new DynamicObject[]{newChargePerson, oldChargePerson});
        return result;
    }

    @Override
    public ModifyResult modifyChargePerson(DynamicObject chargePerson) {
        return modifyChargePerson(chargePerson, true);
    }

    @Override
    public ModifyResult modifyChargePersonWithoutCheck(DynamicObject chargePerson) {
        return modifyChargePerson(chargePerson, false);
    }

    /**
     * 写入负责人变动历史
     *
     * @param chargePersonList
     * @param operateType
     */
    @Override
    public void writeChargeLog(List<DynamicObject> chargePersonList, String operateType
            , ChangeSourceEnum changeSourceEnum, boolean isGroupLog) {
        // Update operations are skipped here because they are logged by the ModifyResult overload
        // instead.
        if (CollectionUtils.isEmpty(chargePersonList) || HRStringUtils.equals(operateType, OPERATE_TYPE_UPDATE)) {
            return;
        }
        Map<String, List<DynamicObject>> orgEffDtGroupMap = Maps.newHashMapWithExpectedSize(16);
        // Grouping by organization and effdt, two persons in org 1 with the same effdt share one
        // log, while a third with another effdt gets its own log.
        if (isGroupLog) {
            for (DynamicObject chargePerson : chargePersonList) {
                long adminOrgId = chargePerson.getLong("adminorg.id");
                Date effDt = chargePerson.getDate("effdt");
                String groupKey = adminOrgId + "-" + effDt;
                List<DynamicObject> chargePersonGroupList = orgEffDtGroupMap.getOrDefault(groupKey, new ArrayList<>());
                chargePersonGroupList.add(chargePerson);
                orgEffDtGroupMap.put(groupKey, chargePersonGroupList);
            }
        } else {
            // Without grouping, the key is person plus organization, so the same person in the
            // same org lands in one group regardless of effdt.
            orgEffDtGroupMap = chargePersonList.stream().collect(Collectors.groupingBy(
                    chargePersonDy -> chargePersonDy.getString("chargeperson.id") + "-" + chargePersonDy.getString("adminorg.id")
            ));
        }
        HRBaseServiceHelper serviceHelper = chargeLogRepository.getServiceHelper();
        List<DynamicObject> chargeLogList = Lists.newArrayListWithExpectedSize(16);
        // The groups live in a HashMap, so the order of the created logs follows map iteration
        // order, not input order.
        orgEffDtGroupMap.forEach((groupKey, chargePersonGroupList) -> {
            DynamicObject chargeLog = serviceHelper.generateEmptyDynamicObject();
            // Header fields come from the group's first record; the other records only add rows to
            // the person collection.
            DynamicObject chargePerson = chargePersonGroupList.get(0);
            // 负责组织
            chargeLog.set("adminorg", chargePerson.get("adminorg"));
            // 操作类型
            chargeLog.set("operatetype", operateType);
            // 变动执行生效日期
            Date date = OPERATE_TYPE_NEW.equals(operateType) ? chargePerson.getDate("effdt") : chargePerson.getDate("leffdt");
            // New operations use the start date (effdt); any other type uses the end date
            // (leffdt).
            chargeLog.set("effdt", date);
            // 变更来源
            chargeLog.set("changesource", changeSourceEnum.getId());
            // 说明
            chargeLog.set("explain", chargePerson.get("explain"));
            // 创建人
            chargeLog.set("creator", RequestContext.get().getCurrUserId());

            // 负责人
            DynamicObjectCollection person = chargeLog.getDynamicObjectCollection("person");
            chargePersonGroupList.forEach(item -> {
                DynamicObject object = new DynamicObject(person.getDynamicObjectType());
                object.set("fbasedataid", item.get("chargeperson"));
                person.add(object);
            });
            chargeLogList.add(chargeLog);
        });
        // All group logs are saved in one call.
        chargeLogRepository.save(chargeLogList.toArray(new DynamicObject[0]));
    }

    /**
     * 写入负责人变动历史
     *
     * @param chargePerson
     * @param operateType
     */
    @Override
    public void writeChargeLog(DynamicObject chargePerson, String operateType
            , ChangeSourceEnum changeSourceEnum, ModifyResult modifyResult) {
        // Only update operations with a real ModifyResult are logged here, so the null returned
        // for an unchanged modification writes nothing.
        if (null == modifyResult || null == chargePerson || !HRStringUtils.equals(operateType, OPERATE_TYPE_UPDATE)) {
            return;
        }
        //创建日志对象
        HRBaseServiceHelper serviceHelper = chargeLogRepository.getServiceHelper();
        DynamicObject chargeLog = serviceHelper.generateEmptyDynamicObject();
        //负责组织
        chargeLog.set("adminorg", chargePerson.get("adminorg"));
        //操作类型
        chargeLog.set("operatetype", operateType);
        //变动执行生效日期
        chargeLog.set("effdt", chargePerson.get("effdt"));
        //说明
        chargeLog.set("explain", chargePerson.get("explain"));
        //变更来源
        chargeLog.set("changesource", changeSourceEnum.getId());
        //创建人
        chargeLog.set("creator", RequestContext.get().getCurrUserId());

        //负责人
        DynamicObjectCollection personList = chargeLog.getDynamicObjectCollection("person");
        // A single-record update carries exactly one person row.
        DynamicObject person = new DynamicObject(personList.getDynamicObjectType());
        person.set("fbasedataid", chargePerson.getDynamicObject("chargeperson"));
        personList.add(person);

        //判断该次操作修改了什么内容，将旧数据和新数据都放入操作日志
        DynamicObjectCollection chargeLogEntryList = chargeLog.getDynamicObjectCollection("entryentity");
        // One entry is added per changed field (effdt, ismain), and each entry references the full
        // old and new records. A modification made without checking that changed neither field
        // still saves a log, just with no entries.
        if (modifyResult.getOldCharge().getDate("effdt").getTime()
                != modifyResult.getNewCharge().getDate("effdt").getTime()) {
            DynamicObject chargeLogEntry = new DynamicObject(chargeLogEntryList.getDynamicObjectType());
            //修改字段名
            chargeLogEntry.set("modifyfieldname", "effdt");
            //原负责人信息
            chargeLogEntry.set("beforecharge", modifyResult.getOldCharge());
            //新负责人信息
            chargeLogEntry.set("aftercharge", modifyResult.getNewCharge());
            chargeLogEntryList.add(chargeLogEntry);
        }
        if (!modifyResult.getOldCharge().getString("ismain").equals(modifyResult.getNewCharge().getString("ismain"))) {
            DynamicObject isMainChargeLogEntry = new DynamicObject(chargeLogEntryList.getDynamicObjectType());
            isMainChargeLogEntry.set("modifyfieldname", "ismain");
            isMainChargeLogEntry.set("beforecharge", modifyResult.getOldCharge());
            isMainChargeLogEntry.set("aftercharge", modifyResult.getNewCharge());
            chargeLogEntryList.add(isMainChargeLogEntry);
        }
        // The header, person row and entries are persisted together in one save.
        chargeLogRepository.saveOne(chargeLog);
    }

    /**
     * 更新岗位中负责人状态信息
     * 负责人信息修改后，回写到岗位上
     *
     * @param chargePersonList
     * @param operateType
     */
    @Override
    public void setPositionCharge(List<DynamicObject> chargePersonList, String operateType, ChangeSourceEnum changeSourceEnum) {
        // 针对负责人变动情况，同步到岗位
        if (!ChangeSourceEnum.MANUAL_ENTRY.getId().equals(changeSourceEnum.getId())) {
            // Only manual-entry changes reach positions; every other source returns without any
            // remote call.
            return;
        }
        Map<Long, Date> param = Maps.newHashMapWithExpectedSize(chargePersonList.size());
        // These are the organizations the charge persons themselves belong to, read through the
        // chargeperson reference.
        Set<Long> adminOrgIds = chargePersonList.stream().map(chargePerson -> chargePerson.getDynamicObject("chargeperson").getLong("adminorg.id")).collect(Collectors.toSet());
        // This uses the first record's organization; an empty list makes get() throw
        // NoSuchElementException, so callers must pass at least one record.
        long adminOrgId = chargePersonList.stream().map(chargePerson -> chargePerson.getLong("adminorg.id")).findFirst().get();
        // Only persons whose position type is in service or off-establishment in service are
        // synced.
        chargePersonList.stream().filter(chargePerson -> {
            DynamicObject depEmpInfo = chargePerson.getDynamicObject("chargeperson");
            String positionType = depEmpInfo.getString("apositiontype");
            // 在职，编外在职
            return "0".equals(positionType) || "2".equals(positionType);
        }).forEach(chargePerson -> {
            DynamicObject depEmpInfo = chargePerson.getDynamicObject("chargeperson");
            // The map is keyed by position id, so two records on the same position keep the later
            // record's effdt.
            param.put(depEmpInfo.getLong("position.id"), chargePerson.getDate("effdt"));
        });
        // If no record qualifies, no remote call is made.
        if (!CollectionUtils.isEmpty(param)) {
            // If any person belongs to the charged organization, the same-org call is used, with a
            // flag that is true only for cancel operations.
            if (adminOrgIds.contains(adminOrgId)) {
                logger.info("invoke hbpm IDarkPostionService handlePositionIsLeader method, param:{}, operateType:{}", JSON.toJSONString(param), operateType);
                HRMServiceHelper.invokeHRMPService("hbpm", "IDarkPostionService", "handlePositionIsLeader",
                        new Object[]{param, OPERATE_TYPE_CANCEL.equals(operateType)});
            } else {
                //根据 负责人管理界面是否配置外部部门负责人开关逻辑判断
                String paramValue = queryParamValueOfOdcConfigParam();
                // For persons from other departments, a new operation is skipped when the config
                // value is "0"; other operation types still go through to the V2 call.
                if (OPERATE_TYPE_NEW.equals(operateType) && HRStringUtils.equals("0", paramValue)) {
                    logger.info("outerdeptchargeperson={}", paramValue);
                    return;
                }
                // 外部部门
                logger.info("invoke hbpm IDarkPostionService handlePositionIsLeaderV2 method, param:{}, operateType:{}", JSON.toJSONString(param), operateType);
                // The V2 call also passes the charged organization id from the first record.
                HRMServiceHelper.invokeHRMPService("hbpm", "IDarkPostionService", "handlePositionIsLeaderV2",
                        new Object[]{param, OPERATE_TYPE_CANCEL.equals(operateType), adminOrgId});
            }
        }
    }

    /**
     * 获取组织负责人配置管理参数
     *
     * @return
     */
    private String queryParamValueOfOdcConfigParam() {
        // Remote call to haos for the outerdeptchargeperson setting; the result is cast to String,
        // so it must be a string or null.
        return (String) HRMServiceHelper.invokeHRMPService("haos", "IHAOSOdcConfigParamService",
                "queryParamValueOfOdcConfigParam", new Object[]{"outerdeptchargeperson"});
    }
}
