/*
 * Defines an abstract service that validates and saves employee length-of-service rows
 * ("hrpi_perserlen") during initialization. businessValidate first fills common employee and
 * person fields through initData. It then looks up employees who already have such records and
 * checks each row, logging one combined message per row. businessSave skips rows whose status
 * check fails and builds one new record per remaining row. It tags each record with the batch
 * number and lets the subclass adjust it through cusDynamicObject before saving all of them in one
 * saveBatch call. Subclasses supply isQuit, which initData forwards to the shared initializer.
 */
package kd.hrmp.hrpi.business.init.personlen;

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
import kd.hrmp.hrpi.business.init.HRPICommonInitService;
import kd.hrmp.hrpi.business.init.common.CommonServiceUtil;
import kd.hrmp.hrpi.common.util.InitValidateUtil;

public abstract class HRPIPersonlenCommonInitServiceImpl extends HRPICommonInitService {

    /**
     * Date field name handed to CommonServiceUtil.initEmpAndNewPerson in initData.
     */
    private final static String JOIN_COM_DATE = "joincomdate";


    @Override
    public void businessValidate(Map<String, Object> map, Map<String, Object> dysMap) {
        // Both inputs come from dysMap; idmapping maps each row id to a set whose first element is
        // used as the mid id when the row's message is recorded.
        List<DynamicObject> data = (List<DynamicObject>) dysMap.get("data");
        Map<Long, HashSet<Long>> idMap = (Map<Long, HashSet<Long>>) dysMap.get("idmapping");

        //初始化通用字段
        initData(data);

        //查询系统中已存在服务年限信息的员工
        Set<Long> personLens = CommonServiceUtil.existsEmpIdByData(data, "hrpi_perserlen");


        //重复校验
        Set<Long> existsEmpSet = Sets.newHashSetWithExpectedSize(data.size());
        // Each row collects all of its errors in one StringBuilder, so a single row can report
        // several problems at once.
        data.forEach(dy -> {
            Long id = (Long) dy.get("id");
            Long midId = idMap.get(id).iterator().next();
            StringBuilder msg = new StringBuilder();
            Long empId = dy.getLong("employee.id");
            // A zero employee id means no employee is set, so such rows are not compared against
            // each other as duplicates.
            if (empId != 0L) {
                // Set.add returns false for an id already seen, so the first row of an employee
                // passes and later ones fail; three rows for employee 5 flag the second and third.
                boolean exists = !existsEmpSet.add(empId);
                if (exists) {
                    CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("已存在该员工的服务年限信息", "HRPIPersonlenCommonInitServiceImpl_5", "hrmp-hrpi-business", new Object[0]));
                }
            }

            CommonServiceUtil.checkIsEmployee(msg, dy.getDynamicObject("employee"));

            // The existing-record set was fetched once before the loop, so this check is a set
            // lookup rather than a query per row.
            this.checkIsHavePersonLen(msg, personLens, empId);

            this.checkOtherThing(dy, msg);
            // The message is recorded even when it is empty.
            InitValidateUtil.addMsg(getInitOutParam(), midId, String.valueOf(id), msg.toString());
        });

    }

    @Override
    public void initData(List<DynamicObject> data) {
        // The subclass's isQuit answer is passed through so the shared initializer can act on it.
        CommonServiceUtil.initEmpAndNewPerson(data, JOIN_COM_DATE, isQuit());
    }


    @Override
    public boolean businessSave(Map<String, Object> map, Map<String, Object> dysMap) {
        List<DynamicObject> data = (List<DynamicObject>) dysMap.get("data");
        Map<Long, HashSet<Long>> idmapping = (Map<Long, HashSet<Long>>) dysMap.get("idmapping");

        // Validation results keyed by mid id; checkDateStatus reads them with idmapping to decide
        // whether a row may be saved.
        Map<Long, InitOutMessage> outMessageMap = getInitOutParam().getData();
        //保存员工服务年限信息数据
        DynamicObjectType personlenType = EntityMetadataCache.getDataEntityType("hrpi_perserlen");
        DynamicObjectCollection personlenCollection = new DynamicObjectCollection(personlenType, null);
        // The import field list is computed once and reused for every row.
        String[] needImpPros = getImportFields(personlenType);

        data.forEach(tempDy -> {
            if (!InitValidateUtil.checkDateStatus(outMessageMap, idmapping, tempDy)) {
                return;
            }
            DynamicObject newPersonlenDy = CommonServiceUtil.buildDy(personlenType, tempDy, needImpPros);

            newPersonlenDy.set("initbatch", getInitInParam().getBatchNumber());

            CommonServiceUtil.setEmpAndNewPerson(newPersonlenDy, tempDy);

            //服务年限,调用者自己扩展
            cusDynamicObject(newPersonlenDy);
            // Added only after cusDynamicObject, so subclass changes are part of what gets saved.
            personlenCollection.add(newPersonlenDy);
        });

        // If every row was skipped, saveBatch is not called and the save counts as successful.
        if (!CollectionUtils.isEmpty(personlenCollection)) {
            Map<String, Object> paramMap = this.buildDatasByCollection(personlenCollection);
            Map<String, Object> result = personGenericService.saveBatch(paramMap);
            return (boolean) result.get("success");
        } else {
            return true;
        }
    }

    /**
     * Adds an error when the employee already has a service-length record stored in the system.
     */
    private void checkIsHavePersonLen(StringBuilder msg, Set<Long> personLens, Long empId) {


        if (personLens.contains(empId)) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("系统中已存在该员工的服务年限信息", "HRPIPersonlenCommonInitServiceImpl_0", "hrmp-hrpi-business", new Object[0]));
        }


    }

    /**
     * Checks that the first-join date, current join date and work-start date are not after today,
     * and that the current join date is not before the first-join date.
     */
    private void checkOtherThing(DynamicObject item, StringBuilder msg) {
        Date firstjoincomdate = item.getDate("firstjoincomdate");
        String firstjoincomdateStr = ResManager.loadKDString("首次加入集团日期必须小于等于当前日期", "HRPIPersonlenCommonInitServiceImpl_1", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(firstjoincomdate, new Date(), msg, firstjoincomdateStr, "1");

        Date joinComDate = item.getDate("joincomdate");
        String joinComDateStr = ResManager.loadKDString("本次加入集团日期必须小于等于当前日期", "HRPIPersonlenCommonInitServiceImpl_2", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(joinComDate, new Date(), msg, joinComDateStr, "1");

        String joinDateStr = ResManager.loadKDString("本次加入集团日期必须大于等于首次加入集团日期", "HRPIPersonlenCommonInitServiceImpl_3", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(firstjoincomdate, joinComDate, msg, joinDateStr, "1");


        Date joinWorktime = item.getDate("joinworktime");
        String joinWorkStr = ResManager.loadKDString("参加工作时间必须小于等于当前日期", "HRPIPersonlenCommonInitServiceImpl_4", "hrmp-hrpi-business", new Object[0]);
        CommonServiceUtil.checkDate(joinWorktime, new Date(), msg, joinWorkStr, "1");

    }

    /*
     * 处理服务年限
     * */
    public abstract void cusDynamicObject(DynamicObject personlenDy);

    /*
     * 是否离职
     * */
    public abstract boolean isQuit();
}
