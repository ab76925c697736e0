/*
 * Validates and saves employee trial-period rows ("hrpi_trialperiod") and creates a matching
 * trial-period result record ("hrpi_trialperiodrst") for each saved row. businessValidate runs
 * initData and queries which employees already have either kind of record. For each row it then
 * checks for duplicates, validity of the employee, dates relative to today, the maximum end date
 * and the employee's entry date, and whether the regularization status is set. businessSave skips
 * rows that fail the status check and derives the missing end or real regularization date. It
 * builds the trial-period record, computes the expected regularization date if it is absent, and
 * builds a result record linked to it by id, then saves both collections in one saveBatch call.
 * rollbackAll and changeStatus extend the base behaviour so the result table is always handled
 * along with the main one.
 */
package kd.hrmp.hrpi.business.init.trialperiod;

import com.google.common.collect.Sets;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrpi.business.infrastructure.utils.DateUtil;
import kd.hrmp.hrpi.business.init.HRPICommonInitService;
import kd.hrmp.hrpi.business.init.common.CommonServiceUtil;
import kd.hrmp.hrpi.common.util.InitValidateUtil;

public class HRPITrialPeriodInitServiceImpl extends HRPICommonInitService {

    private static final Log LOGGER = LogFactory.getLog(HRPITrialPeriodInitServiceImpl.class);

    /**
     * 员工Id属性
     */
    private static final String TRIALPERIOD_EMPLOYEE_ID = "employee.id";

    /**
     * 员工试用期实体标识
     */
    private static final String TRIALPERIOD_ENTITY_ID = "hrpi_trialperiod";

    /**
     * 员工试用期结果实体标识
     */
    private static final String TRIALPERIOD_RST_ENTITY_ID = "hrpi_trialperiodrst";

    /**
     * 试用期日期相关
     * 开始日期
     */
    private static final String TRIALPERIOD_START_DATE = "startdate";
    private static final String TRIALPERIOD_END_DATE = "enddate";
    private static final String TRIALPERIOD_REAL_REGULAR_DATE = "realregulardate";
    private static final String TRIALPERIOD_PRE_REGULAR_DATE = "preregulardate";

    /**
     * 试用期结果
     */
    private static final String TRIALPERIOD_RST = "trialperiodrst";

    /**
     * 转正状态
     */
    private static final String TRIALPERIOD_REG_STATUS = "regstatus";


    @Override
    public void businessValidate(Map<String, Object> map, Map<String, Object> dysMap) {
        LOGGER.info("HRPITrialPeriodInitServiceImpl#businessValidate start");
        List<DynamicObject> data = (List<DynamicObject>) dysMap.get("data");
        Map<Long, HashSet<Long>> midIdMap = (Map<Long, HashSet<Long>>) dysMap.get("idmapping");

        //初始化通用字段
        initData(data);

        // Rows without an employee (id zero) are left out, so the two existence queries receive
        // only real employee ids.
        Set<Long> empIds = data.stream().filter(dy -> dy.getLong(TRIALPERIOD_EMPLOYEE_ID) != 0L)
                .map(dy -> dy.getLong(TRIALPERIOD_EMPLOYEE_ID))
                .collect(Collectors.toSet());

        //查询系统中已存在试用期及试用期结果信息的员工
        Set<Long> trialSet = CommonServiceUtil.existsEmpIdByEmp(empIds, TRIALPERIOD_ENTITY_ID);
        // Trial periods and trial results are queried separately, and each match produces its own
        // error on the row.
        Set<Long> trialPeriodRstSet = CommonServiceUtil.existsEmpIdByEmp(empIds, TRIALPERIOD_RST_ENTITY_ID);

        Set<Long> empIdSet = Sets.newHashSetWithExpectedSize(data.size());
        for (DynamicObject item : data) {
            StringBuilder msg = new StringBuilder();
            Long id = (Long) item.get("id");
            Long midId = midIdMap.get(id).iterator().next();

            Long empId = item.getLong(TRIALPERIOD_EMPLOYEE_ID);
            if (empId != 0L) {
                // Set.add returns false for a repeated employee, so only the second and later rows
                // for that employee are flagged.
                boolean exists = !empIdSet.add(empId);
                if (exists) {
                    CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("员工试用期信息存在重复", "HRPITrialPeriodInitServiceImpl_1", "hrmp-hrpi-business", new Object[0]));
                }
            }

            CommonServiceUtil.checkIsEmployee(msg, item.getDynamicObject("employee"));

            if (trialSet.contains(empId)) {
                CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("员工试用期信息在系统中已存在", "HRPITrialPeriodInitServiceImpl_2", "hrmp-hrpi-business", new Object[0]));
            }

            if (trialPeriodRstSet.contains(empId)) {
                CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("员工试用期结果信息在系统中已存在", "HRPITrialPeriodInitServiceImpl_10", "hrmp-hrpi-business", new Object[0]));
            }

            //日期校验
            this.checkDateValidate(item, msg);

            //日期校验
            DynamicObject employeeInfo = item.getDynamicObject("employee");
            // The entry date comes from the employee's startdate; when no employee is set, the
            // entry-date and end-date checks are skipped for that row.
            if (employeeInfo != null) {
                Date startDate = employeeInfo.getDate("startdate");
                this.checkRegularDateValidate(item, startDate, msg);
                CommonServiceUtil.checkEndDate(msg, item);
            }

            //转正状态不能为空
            String regStatus = item.getString(TRIALPERIOD_REG_STATUS);
            // The regularization status is required; an empty string fails just like a missing
            // value.
            if (HRStringUtils.isEmpty(regStatus)) {
                CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("转正转态不能为空", "HRPITrialPeriodInitServiceImpl_13", "hrmp-hrpi-business", new Object[0]));
            }

            InitValidateUtil.addMsg(getInitOutParam(), midId, String.valueOf(id), msg.toString());
        }
    }

    /**
     * Compares the trial start, real regularization and expected regularization dates against the
     * entry date. It caps the real regularization date at the maximum end date and ties the end
     * date to the real regularization date.
     */
    private void checkRegularDateValidate(DynamicObject dynamicObject, Date entryDate, StringBuilder msg) {
        Date startDate = dynamicObject.getDate("startdate");
        Date endDate = dynamicObject.getDate("enddate");

        String startDateStr = ResManager.loadKDString("开始日期必须大于等于入职日期", "HRPITrialPeriodInitServiceImpl_9", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(entryDate, startDate, msg, startDateStr, "1");

        //校验实际转正日期
        Date realRegularDate = dynamicObject.getDate(TRIALPERIOD_REAL_REGULAR_DATE);
        if (realRegularDate != null) {
            String rrDateStr1 = ResManager.loadKDString("实际转正日期不得超过最大日期(2999-12-31)", "HRPITrialPeriodInitServiceImpl_5", "hrmp-hrpi-business", new Object[0]);
            CommonServiceUtil.checkDate(realRegularDate, HRBaseUtils.getMaxEndDate(), msg, rrDateStr1, "1");

            String rrDateStr2 = ResManager.loadKDString("实际转正日期必须大于等于入职日期", "HRPITrialPeriodInitServiceImpl_6", "hrmp-hrpi-business", new Object[0]);
            CommonServiceUtil.checkDate(entryDate, realRegularDate, msg, rrDateStr2, "1");
        }

        //预转正日期
        Date preRegularDate = dynamicObject.getDate(TRIALPERIOD_PRE_REGULAR_DATE);
        if (preRegularDate != null) {
            String prDateStr2 = ResManager.loadKDString("预转正日期必须大于等于入职日期", "HRPITrialPeriodInitServiceImpl_7", "hrmp-hrpi-business", new Object[0]);
            CommonServiceUtil.checkDate(entryDate, preRegularDate, msg, prDateStr2, "1");
        }

        // At least one of the two dates is needed, because businessSave derives whichever one is
        // missing from the other.
        if (Objects.isNull(endDate) && Objects.isNull(realRegularDate)) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("结束日期和实际转正日期至少填一个", "HRPITrialPeriodInitServiceImpl_12", "hrmp-hrpi-business", new Object[0]));
        }

        // When both are given and they are not both the maximum date, the end date must be exactly
        // the day before real regularization. For example, regularization on day 10 requires an
        // end date of day 9.
        if (Objects.nonNull(endDate) && Objects.nonNull(realRegularDate)) {
            if ((DateUtil.compareDate(endDate, HRBaseUtils.getMaxEndDate())) != 0
                    || DateUtil.compareDate(realRegularDate, HRBaseUtils.getMaxEndDate()) != 0) {
                if (DateUtil.compareDate(endDate, HRDateTimeUtils.addDay(realRegularDate, -1L)) != 0) {
                    CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("结束日期必须等于实际转正日期前一天", "HRPITrialPeriodInitServiceImpl_11", "hrmp-hrpi-business", new Object[0]));
                }
            }
        }

    }


    @Override
    public void initData(List<DynamicObject> data) {
        // Uses the row's "startdate" as the date field and passes null where the service-length
        // class passes its quit flag.
        CommonServiceUtil.initEmpAndNewPerson(data, "startdate", null);
    }


    @Override
    public boolean businessSave(Map<String, Object> map, Map<String, Object> dysMap) {
        LOGGER.info("HRPITrialPeriodInitServiceImpl#businessSave start");
        List<DynamicObject> data = (List<DynamicObject>) dysMap.get("data");
        Map<Long, HashSet<Long>> idmapping = (Map<Long, HashSet<Long>>) dysMap.get("idmapping");

        //保存员工试用期数据
        DynamicObjectType trialPeriodType = EntityMetadataCache.getDataEntityType(TRIALPERIOD_ENTITY_ID);
        DynamicObjectCollection trialPeriodCollection = new DynamicObjectCollection(trialPeriodType, null);

        Map<Long, InitOutMessage> outMessageMap = getInitOutParam().getData();

        //员工试用期结果
        DynamicObjectType trialPeriodRstType = EntityMetadataCache.getDataEntityType(TRIALPERIOD_RST_ENTITY_ID);
        String[] needImpPros = getImportFields(trialPeriodType);

        DynamicObjectCollection trialPeriodRstCollection = new DynamicObjectCollection(trialPeriodRstType, null);
        // One result id is reserved per input row and picked by index i, so rows skipped below
        // leave their ids unused.
        long[] longIds = ORM.create().genLongIds(TRIALPERIOD_RST_ENTITY_ID, data.size());
        for (int i = 0; i < data.size(); i++) {
            DynamicObject item = data.get(i);
            if (!InitValidateUtil.checkDateStatus(outMessageMap, idmapping, item)) {
                continue;
            } else {
                // Runs before buildDy so the derived end or regularization date is already on the
                // row the record is built from.
                this.dealEndDateAndRealregularDate(item);
            }

            DynamicObject newTrialPeriodDy = CommonServiceUtil.buildDy(trialPeriodType, data.get(i), needImpPros);
            newTrialPeriodDy.set("initbatch", getInitInParam().getBatchNumber());
            // The trial start date doubles as the record's "bsed" value, which the result record
            // copies later.
            newTrialPeriodDy.set("bsed", item.getDate(TRIALPERIOD_START_DATE));
            DynamicObject employeeDynamicObject = item.getDynamicObject("employee");
            // Entry date is read from the employee's startdate, the same value validation compared
            // against.
            newTrialPeriodDy.set("entrydate", employeeDynamicObject.get("startdate"));

            CommonServiceUtil.setEmpAndNewPerson(newTrialPeriodDy, item);

            newTrialPeriodDy.set("businessstatus", "1");

            //预转正日期
            this.calculatePreregulardate(item, newTrialPeriodDy);

            //试用期结果
            DynamicObject newRstDy = (DynamicObject) trialPeriodRstType.createInstance();
            // The result record is created fresh rather than built from the row, so its common
            // fields are filled here.
            InitValidateUtil.wrapCommonFieldInit(newRstDy);
            newRstDy.set("initbatch", getInitInParam().getBatchNumber());
            // Links the result to its trial-period record through the id that record received when
            // it was built.
            newRstDy.set("probationid", newTrialPeriodDy.getLong("id"));
            newRstDy.set("id", longIds[i]);
            newRstDy.set("person", newTrialPeriodDy.get("person"));
            newRstDy.set("employee", newTrialPeriodDy.get("employee"));
            newRstDy.set("bsed", newTrialPeriodDy.getDate("bsed"));
            // The result value is copied from the trial-period record's "trialperiodrst" field
            // into the result record's "probationrst".
            newRstDy.set("probationrst", newTrialPeriodDy.get(TRIALPERIOD_RST));
            newRstDy.set(TRIALPERIOD_START_DATE, item.getDate(TRIALPERIOD_START_DATE));
            newRstDy.set(TRIALPERIOD_END_DATE, item.getDate(TRIALPERIOD_END_DATE));
            newRstDy.set("businessstatus", "1");

            trialPeriodCollection.add(newTrialPeriodDy);
            trialPeriodRstCollection.add(newRstDy);
        }

        if (!CollectionUtils.isEmpty(trialPeriodCollection)) {
            // Result rows are added only together with trial rows, so both collections stay the
            // same length and in the same order when saved.
            Map<String, Object> paramMap = this.buildDatasByCollection(trialPeriodCollection, trialPeriodRstCollection);
            Map<String, Object> result = personGenericService.saveBatch(paramMap);
            return (boolean) result.get("success");
        } else {
            return true;
        }
    }

    /**
     * Fills whichever of end date and real regularization date is missing, and the real
     * regularization date wins when both are set. A real date of day 10 sets the end date to day
     * 9, and an end date of day 9 alone sets the real date to day 10. The maximum end date is
     * copied unchanged.
     */
    private void dealEndDateAndRealregularDate(DynamicObject item) {
        Date realregulardate = item.getDate(TRIALPERIOD_REAL_REGULAR_DATE);
        Date enddate = item.getDate(TRIALPERIOD_END_DATE);

        if (Objects.nonNull(realregulardate)) {
            if (DateUtil.compareDate(realregulardate, HRBaseUtils.getMaxEndDate()) == 0) {
                item.set(TRIALPERIOD_END_DATE, realregulardate);
            } else {
                Date addDay = HRDateTimeUtils.addDay(realregulardate, -1L);
                item.set(TRIALPERIOD_END_DATE, addDay);
            }
        } else if (Objects.nonNull(enddate)) {
            if (DateUtil.compareDate(enddate, HRBaseUtils.getMaxEndDate()) == 0) {
                item.set(TRIALPERIOD_REAL_REGULAR_DATE, enddate);
            } else {
                Date addDay = HRDateTimeUtils.addDay(enddate, 1L);
                item.set(TRIALPERIOD_REAL_REGULAR_DATE, addDay);
            }
        }
    }

    /**
     * Only computed when no expected regularization date was supplied. It adds the probation
     * length to the start date in the unit given by probationunit; a length of 2 with unit 2 adds
     * 14 days.
     */
    private void calculatePreregulardate(DynamicObject item, DynamicObject newTrialPeriodDy) {
        if (newTrialPeriodDy.getDate(TRIALPERIOD_PRE_REGULAR_DATE) == null) {
            int probation = newTrialPeriodDy.getInt("probation");
            int probationunit = newTrialPeriodDy.getInt("probationunit");
            Date startdate = item.getDate(TRIALPERIOD_START_DATE);

            Date date = startdate;
            if (startdate != null) {
                // An unrecognised unit leaves the date equal to the start date, which is still
                // stored.
                switch (probationunit) {
                    case 1: //月
                        date = HRDateTimeUtils.addMonth(startdate, probation);
                        break;
                    case 2: //周
                        date = HRDateTimeUtils.addDay(startdate, probation * 7);
                        break;
                    case 3://天
                        date = HRDateTimeUtils.addDay(startdate, probation);
                        break;
                }
                newTrialPeriodDy.set(TRIALPERIOD_PRE_REGULAR_DATE, date);
            }
        }
    }

    /**
     * Start date must not be after today or after the end date, and the end date must not exceed
     * the maximum end date.
     */
    private void checkDateValidate(DynamicObject item, StringBuilder msg) {
        Date startDate = item.getDate(TRIALPERIOD_START_DATE);
        Date endDate = item.getDate(TRIALPERIOD_END_DATE);

        String sdDateStr = ResManager.loadKDString("开始日期必须小于等于当前系统日期", "HRPITrialPeriodInitServiceImpl_8", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(startDate, new Date(), msg, sdDateStr, "1");

        String bsDateStr = ResManager.loadKDString("开始日期必须小于等于结束日期", "HRPITrialPeriodInitServiceImpl_3", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(startDate, endDate, msg, bsDateStr, "1");

        Date bigDate = HRBaseUtils.getMaxEndDate();

        String bigDateStr = ResManager.loadKDString("结束日期必须小于等于2999-12-31", "HRPITrialPeriodInitServiceImpl_4", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(endDate, bigDate, msg, bigDateStr, "1");


    }


    @Override
    protected void rollbackAll() {
        // Rolls back the result table as well, since every saved trial period has a result record
        // created with it.
        super.rollbackAll();
        //同时回滚试用期结果数据
        this.rollbackOtherTableAll(TRIALPERIOD_RST_ENTITY_ID);
    }

    @Override
    public void changeStatus() {
        // The result table's status is changed along with the main table's, so the paired records
        // stay in step.
        super.changeStatus();
        this.changeOtherTableStatus(TRIALPERIOD_RST_ENTITY_ID);
    }
}
