/*
 * Validates person and employee records during initialization and writes localized messages into a
 * caller-supplied StringBuilder through CommonServiceUtil.addErrorMsg instead of throwing, so one
 * record can collect several errors. Every date check compares against one nowDate taken when the
 * instance is created, so all records checked by an instance share the same reference time.
 * getPlatformPerson checks the license count, then builds one duplicate-check map per record and
 * returns the maps keyed by person id. validatePlatformPerson turns the "result" and "checkbos"
 * entries of one such map into messages. Phone numbers go through a parse step and then a format
 * step.
 */
package kd.hrmp.hrpi.business.init.personemp;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.i18n.api.model.TelephoneParseResult;
import kd.bos.i18n.mservice.I18nServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrpi.business.domian.service.HRPIServiceFactory;
import kd.hrmp.hrpi.business.domian.service.impl.PersonServiceImpl;
import kd.hrmp.hrpi.business.init.common.CommonServiceUtil;
import kd.hrmp.hrpi.common.HRPIValueConstants;

/**
 * <p>
 * Title:HRPIPersonEmpCommonInitService
 * </p >
 * Description:
 * <pre>
 *
 * 初始化人员服务的公共校验部分
 *
 * </pre>
 */

public class HRPIPersonEmpCommonInitService {
    private static final String DEATH_DATE = "deathdate";
    private static final String MARRIAGEREGIST_DATE = "marriageregistdate";
    private static final String OTHER_PHONE = "otherphone";
    private static final String BASE_DATA_ID = "fbasedataid.id";
    /**
     * Paths through the laborrelstatus reference to its classification id and its period id, which
     * are compared with ids in HRPIValueConstants.
     */
    private static final String LABORRELSTATUS_LABRELSTATUSCLS_ID = "laborrelstatus.labrelstatuscls.id";
    private static final String LABORRELSTATUS_LABRELSTATUSPRD_ID = "laborrelstatus.labrelstatusprd.id";
    private static final String IS_PROBATION = "isprobation";
    /**
     * These keys name fields in the check maps and are also matched against "repeatkey" in
     * duplicate results. Only email, phone and number produce a message.
     */
    private static final String REPEAT_KEY_NAME = "name";
    private static final String REPEAT_KEY_NUMBER = "number";
    private static final String REPEAT_KEY_PHONE = "phone";
    private static final String REPEAT_KEY_EMAIL = "email";
    /**
     * 获取系统当前时间
     */
    private final Date nowDate = HRDateTimeUtils.getNowDate();

    /**
     * Requires a non-null birthday, because compareTo on null throws. The death and marriage dates
     * are checked only when the birthday is not in the future, so a future birthday yields just
     * the birthday message.
     */
    public void validatePerson(DynamicObject item, StringBuilder errorMsg) {
        // 出生日期Check
        Date birthday = item.getDate("birthday");
        if (birthday.compareTo(nowDate) > 0) {
            CommonServiceUtil.addErrorMsg(errorMsg, ResManager.loadKDString("出生日期必须小于系统当前日期", "HRPICommonPersonInitServiceImpl_0", "hrmp-hrpi-business"));
        } else {
            Date deathDate = (Date) item.get(DEATH_DATE);
            // A date equal to the birthday or to now passes. Example: birthday 1990-01-01 with
            // death date 1989-12-31 adds the message.
            if (deathDate != null && (deathDate.compareTo(nowDate) > 0 || (deathDate.compareTo(birthday) < 0))) {
                CommonServiceUtil.addErrorMsg(errorMsg, ResManager.loadKDString("身故日期必须小于系统当前日期，必须大于出生日期", "HRPICommonPersonInitServiceImpl_1", "hrmp-hrpi-business"));
            }

            Date marryDate = (Date) item.get(MARRIAGEREGIST_DATE);
            if (marryDate != null && marryDate.compareTo(birthday) < 0) {
                CommonServiceUtil.addErrorMsg(errorMsg, ResManager.loadKDString("结婚登记日期必须大于出生日期", "HRPICommonPersonInitServiceImpl_4", "hrmp-hrpi-business"));
            }
        }


        //校验手机号 格式
        //使用I18n 校验手机号格式
        String phoneNumber = (String) item.get("phone");
        // The main phone is validated even when empty, and the parser's error then reports it. The
        // other phone is checked only when non-empty.
        validatePhone(phoneNumber, ResManager.loadKDString("手机号码：", "HRPIOnboardPersonInitServiceImpl_1", "hrmp-hrpi-business", new Object[0]), errorMsg);

        String otherPhoneNumber = (String) item.get(OTHER_PHONE);
        if (HRStringUtils.isNotEmpty(otherPhoneNumber)) {
            validatePhone(otherPhoneNumber, ResManager.loadKDString("其他手机号码：", "HRPIOnboardPersonInitServiceImpl_4", "hrmp-hrpi-business", new Object[0]), errorMsg);
        }

    }

    /**
     * 员工 校验
     */
    public void validateEmp(DynamicObject item, StringBuilder msg) {

        // The type/status match runs first, so its message comes before the start-date message.
        validateLaborRelTypeAndStatus(item, msg);
        //用工开始日期不能大于今天
        Date startdate = item.getDate("startdate");
        // Only a start date strictly after nowDate fails, so a start date equal to it passes.
        // Startdate must be non-null.
        if (startdate.compareTo(nowDate) > 0) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("用工开始日期必须小于等于今天", "HRPIEmpCommonInitServiceImpl_4", "hrmp-hrpi-business"));
        }
    }

    /**
     * 离职员工校验
     */
    public void validateQuitEmp(DynamicObject item, StringBuilder msg) {

        //用工状态必须是结束
        Long labRelStatusPrdId = item.getLong(LABORRELSTATUS_LABRELSTATUSPRD_ID);
        // Any status period other than the end period adds the message, including an unset one.
        if (!HRPIValueConstants.LABRELSTATUSPRD_END.equals(labRelStatusPrdId)) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("必须填写离职相关的用工关系状态", "HRPIEmpNonEntInitServiceImpl_0", "hrmp-hrpi-business", new Object[0]));
        }

        //结束日期不能大于当前日期
        Date endDate = item.getDate("enddate");
        // Enddate must be non-null. An end date equal to nowDate passes.
        if (endDate.after(nowDate)) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("用工结束日期不能大于当前日期", "HRPIEmpNonEntInitServiceImpl_1", "hrmp-hrpi-business", new Object[0]));
        }

        //用工结束日期不能小于开始日期
        Date startDate = item.getDate("startdate");
        // Independent of the check above, so one record can get both date messages.
        if (endDate.before(startDate)) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("用工结束日期不能小于用工开始日期", "HRPIEmpNonEntInitServiceImpl_2", "hrmp-hrpi-business", new Object[0]));
        }

    }

    /**
     * 在职员工校验
     */
    public void validateOnboardEmp(DynamicObject item, StringBuilder msg) {
        //用工状态必须是在职
        Long labRelStatusPrdId = item.getLong(LABORRELSTATUS_LABRELSTATUSPRD_ID);
        if (!HRPIValueConstants.LABRELSTATUSPRD_ING.equals(labRelStatusPrdId)) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("必须填写在职相关的用工关系状态", "HRPIEmpEntInitServiceImpl_0", "hrmp-hrpi-business", new Object[0]));
        }

        //用工状态类型是试用， 又是否是试用期=否 那么报错
        Long labrelStatusCategoryId = item.getLong(LABORRELSTATUS_LABRELSTATUSCLS_ID);
        boolean isProbation = item.getBoolean(IS_PROBATION);
        // Example: a probation classification with isprobation false adds the message. A
        // non-probation classification with isprobation true passes.
        if (HRPIValueConstants.CATEGORY_PROBATION.equals(labrelStatusCategoryId) && !isProbation) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("该员工是试用状态，必须有试用期", "HRPIEmpEntInitServiceImpl_1", "hrmp-hrpi-business", new Object[0]));
        }
    }

    /**
     * 查重校验
     */
    public void validatePlatformPerson(Map<String, Object> checkMap, StringBuilder msg) {
        //true there is not duplicate information
        boolean result = (boolean) checkMap.get("result");
        if (!result) {
            // Raw cast. Each entry is a map whose "repeatkey" names the field that collided.
            List<Map<String, String>> repeatItems = (List)checkMap.get("checkbos");
            for (Map<String, String> repeatItem : repeatItems) {
                String repeatkey = repeatItem.get("repeatkey");
                if (REPEAT_KEY_EMAIL.equals(repeatkey)) {
                    CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("系统中已存在此个人电子邮箱", "HRPIOnboardPersonInitServiceImpl_2", "hrmp-hrpi-business", new Object[0]));
                }
                if (REPEAT_KEY_PHONE.equals(repeatkey)) {
                    CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("系统中已存在此手机号", "HRPIOnboardPersonInitServiceImpl_0", "hrmp-hrpi-business", new Object[0]));
                }
                if (REPEAT_KEY_NUMBER.equals(repeatkey)) {
                    CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("系统中已存在此工号", "HRPIOnboardPersonInitServiceImpl_3", "hrmp-hrpi-business", new Object[0]));
                }
            }
        }
    }

    public Map<String, Map<String, Object>> getPlatformPerson(List<DynamicObject> data, Long execTaskId) {
        List<Map<String, Object>> checkList = Lists.newArrayListWithExpectedSize(data.size());
        //查重校验
        //校验license
        Long count = HRPIServiceFactory.initService.countByExecTaskId(execTaskId);
        boolean isAllowInit = HRPIServiceFactory.initService.hasEnoughLicense(count);

        if (!isAllowInit) {
            throw new KDBizException(ResManager.loadKDString("本次初始化人员数量已超出许可数量，请检查数据!", "HRPIOnboardPersonInitServiceImpl_6", "hrmp-hrpi-business", new Object[0]));
        }
        data.forEach(item -> {
            //map的长度 根据业务进行调整
            Map<String, Object> check = Maps.newHashMapWithExpectedSize(5);
            check.put("personid", item.getString("id"));
            check.put(REPEAT_KEY_NAME, item.getString(REPEAT_KEY_NAME));
            check.put(REPEAT_KEY_NUMBER, item.getString(REPEAT_KEY_NUMBER));
            check.put(REPEAT_KEY_PHONE, item.getString(REPEAT_KEY_PHONE));
            // The email is read from the record field "peremail" but stored under the "email" key
            // used by validatePlatformPerson.
            check.put(REPEAT_KEY_EMAIL, item.getString("peremail"));
            checkList.add(check);
        });
        // Its return value is not used. The map returned below holds the same map objects that
        // were passed in here.
        PersonServiceImpl.getInstance().doCheckPerson(checkList, true, false, "1");
        // Collectors.toMap throws IllegalStateException if two records share a person id.
        return checkList.stream().collect(Collectors.toMap(dy -> (String) dy.get("personid"), dy -> dy));
    }


    /**
     * 用工关系类型和状态， 校验
     */
    private void validateLaborRelTypeAndStatus(DynamicObject item, StringBuilder msg) {
        // 表体中的用工关系类型和 用工关系状态不匹配
        long typeId = item.getLong("laborreltype.id");
        // Laborrelstatus must be set, because its multi-select "laborreltype" collection lists the
        // types allowed for that status. Example: entered type 10 with collection {10, 20} passes,
        // {20} fails, and an empty collection always fails.
        DynamicObjectCollection typeCol = item.getDynamicObject("laborrelstatus").getDynamicObjectCollection("laborreltype");
        if (typeCol.stream().noneMatch(dy -> dy.getLong(BASE_DATA_ID) == typeId)) {
            CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("填写的用工关系类型和用工关系状态不匹配", "HRPIEmpCommonInitServiceImpl_3", "hrmp-hrpi-business", new Object[0]));
        }
    }

    private void validatePhone(String phoneNumber, String tipInfo, StringBuilder errorMsg) {
        // A parse failure appends the library's error text after the field label and skips the
        // format check.
        TelephoneParseResult telephoneParseResult = I18nServiceHelper.parseTelephone(phoneNumber);
        if (!telephoneParseResult.isSuccess()) {
            CommonServiceUtil.addErrorMsg(errorMsg, tipInfo.concat(telephoneParseResult.getErrorMsg()));
            return;
        }

        List<String> countryList = telephoneParseResult.getCountryList();
        // Verifies the parsed number against the countries the parse returned.
        Map<String, String> result = I18nServiceHelper.verifyTelephoneNumberFormat(telephoneParseResult.getTelephone(), countryList.toArray(new String[0]));
        // An empty verification result gets a generic "format is wrong" message.
        if (HRObjectUtils.isEmpty(result)) {
            CommonServiceUtil.addErrorMsg(errorMsg, tipInfo.concat(ResManager.loadKDString("格式有误", "HRPIOnboardPersonInitServiceImpl_5", "hrmp-hrpi-business", new Object[0])));
            return;
        }

        // Success is signalled by the "code" entry equal to the string "true". Any other code
        // appends the returned "message".
        if (!HRStringUtils.equals(Boolean.TRUE.toString(), result.get("code"))) {
            CommonServiceUtil.addErrorMsg(errorMsg, tipInfo.concat(result.get("message")));
        }
    }

}
