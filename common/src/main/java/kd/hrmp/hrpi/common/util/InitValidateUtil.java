/*
 * Shared helpers for data initialization: stamping audit and init-status fields on records,
 * testing and copying properties, and recording per-row validation results in an InitOutParam
 * keyed by mid id. The message helpers mark a row failed by flipping its existing message or
 * adding an error message, and the status checks read those messages back. validateOtherGroupData
 * must therefore run after the per-row checks, so that it can spread failures to every row sharing
 * an employee number.
 */
package kd.hrmp.hrpi.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityType;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hr.hbp.common.init.InitOutParam;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrpi.common.HRPIInitConstants;

import org.apache.commons.lang3.StringUtils;

public class InitValidateUtil {
    private static final Log LOG = LogFactory.getLog(InitValidateUtil.class);

    /**
     * Drops the time of day by formatting to yyyy-MM-dd and parsing back, giving midnight today in
     * the default time zone; if parsing failed, the untruncated time is returned.
     */
    public static Date getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date current = new Date();
        String currentDay = sdf.format(current);
        try {
            current = sdf.parse(currentDay);
        } catch (ParseException e) {
            LOG.error("InitValidateUtil.getCurrentDay error:", e);
        }
        return current;
    }

    /**
     * New records get creator, modifier, both times and the init data source, then an ongoing init
     * status.
     */
    public static void wrapCommonFieldInit(DynamicObject dy) {
        wrapCommonField(dy);
        dy.set("initstatus", HRPIInitConstants.STATUS_ONGOING);
    }

    /**
     * Updates leave creator and createtime untouched and set only modifier, modifytime and data
     * source.
     */
    public static void wrapUpdCommonFieldInit(DynamicObject dy) {
        wrapUpdCommonField(dy);
        dy.set("initstatus", HRPIInitConstants.STATUS_ONGOING);
    }

    public static void wrapCommonFieldProcessed(DynamicObject dy) {
        wrapCommonField(dy);
        dy.set("initstatus", HRPIInitConstants.STATUS_PROCESSED);
    }

    private static void wrapCommonField(DynamicObject dy) {
        long currUserId = RequestContext.get().getCurrUserId();
        dy.set("creator", currUserId);
        dy.set("modifier", currUserId);
        Date currentDate = new Date();
        dy.set("createtime", currentDate);
        dy.set("modifytime", currentDate);
        dy.set("initdatasource", HRPIInitConstants.DATASOURCE_INIT);
    }

    private static void wrapUpdCommonField(DynamicObject dy) {
        long currUserId = RequestContext.get().getCurrUserId();
        dy.set("modifier", currUserId);
        Date currentDate = new Date();
        dy.set("modifytime", currentDate);
        dy.set("initdatasource", HRPIInitConstants.DATASOURCE_INIT);
    }

    /**
     * True when every listed property is empty. Multilingual text counts as empty when null, with
     * no entries or with only blank texts; other types count only when null. An empty props array
     * returns true.
     */
    public static boolean isAllPropNull(String[] props, DynamicObject item) {
        EntityType type = (EntityType) item.getDataEntityType();
        for (int i = 0; i < props.length; i++) {
            if (type.findProperty(props[i]) instanceof MuliLangTextProp) {
                ILocaleString value = (ILocaleString) item.get(props[i]);
                if (value != null && value.size() > 0 && !isAllLangEmpty(value)) {
                    return false;
                }
            } else {
                if (!Objects.isNull(item.get(props[i]))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isAllLangEmpty(ILocaleString map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (StringUtils.isNotBlank(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each named field; a field that fails to copy is logged and skipped, so the rest are
     * still copied.
     */
    public static void wrapPropsFromSourceToDy(String[] props, DynamicObject source, DynamicObject target) {
        for (String field : props) {
            try {
                target.set(field, source.get(field));
            } catch (Exception ext) {
                LOG.error("InitValidateUtil_wrapPropsFromSourceToDy_eroor:", ext);
            }
        }
    }

    // errorMsg只允许包含错误信息，不允许包含success信息
    public static void addMsg(InitOutParam param, Long midKey, String pkId, String errorMsg) {
        // An empty errorMsg records a success with a single-space message. Otherwise a new error
        // entry is added, or an existing entry is marked failed and the text appended without a
        // separator, e.g. "A" then "B" gives "AB".
        InitOutMessage msg = param.getData().get(midKey);
        if (HRStringUtils.isEmpty(errorMsg)) {
            // 校验成功 只生成一条
            param.addSuccessMsg(midKey, pkId, " ");
            return;
        }
        if (Objects.isNull(msg)) {
            param.addErrorMsg(midKey, errorMsg);
        } else {
            msg.setSuccess(Boolean.FALSE);
            msg.setMessage(msg.getMessage() + errorMsg);
        }
    }

    public static void addMsg(InitOutParam param, Long midKey, String errorMsg) {
        // A mid key of 0 means there is no row to report on, so nothing is recorded; the key must
        // not be null.
        if (midKey.equals(0L)) {
            return;
        }
        addMsg(param, midKey, " ", errorMsg);
    }

    public static void addErrorMsgInSameNumber(InitOutParam param, List<DynamicObject> depList,
        Map<Long, HashSet<Long>> idMap, String msg) {
        for (int i = 0; i < depList.size(); i++) {
            DynamicObject item = depList.get(i);
            HashSet<Long> ids = idMap.get(item.get("id"));
            // Takes the first id from the HashSet, whose order is not defined when a record maps
            // to several mid ids.
            Long midId = CollectionUtils.isEmpty(ids) ? Long.valueOf(0L) : ids.iterator().next();// 这里0L，addMsg的时候直接返回
            addMsg(param, midId, msg);
        }
    }

    /**
     * For each failed row, marks as failed every row with the same employee number that is still
     * successful or has no message; rows already failed are skipped by checkDateStatus. Each
     * failed mid id must map to an employee number that has a group.
     */
    public static void validateOtherGroupData(InitOutParam outParam,
        Map<String, List<Map<String, Object>>> groupByEmpNumber, Map<Long, String> midAndEmpNumberMap) {
        Map<Long, InitOutMessage> validateMap = outParam.getData();
        for (Map.Entry<Long, InitOutMessage> entry : validateMap.entrySet()) {
            Long midId = entry.getKey();
            InitOutMessage msg = entry.getValue();
            if (msg.getSuccess()) {
                // 无错误
                continue;
            }
            List<Map<String, Object>> group = groupByEmpNumber.get(midAndEmpNumberMap.get(midId));
            group.forEach(item -> {
                Long itemMidId = (Long) item.get("id");
                if (checkDateStatus(validateMap, itemMidId)) {
                    outParam.addErrorMsg(itemMidId,
                        ResManager.loadKDString("此员工存在其他错误数据", "InitValidateUtil_0", "hrmp-hrpi-business"));
                }
            });
        }
    }

    public static boolean checkDateStatus(Map<Long, InitOutMessage> outMessageMap,
        Map<Long, HashSet<Long>> idmapping, DynamicObject dy) {
        Long id = (Long) dy.get("id");
        HashSet<Long> set = idmapping.get(id);
        // A record with no mid id counts as failed here, whereas the overload below treats an
        // absent message as passing.
        if (CollectionUtils.isEmpty(set)) {
            return false;
        }
        Long midId = idmapping.get(id).iterator().next();
        return InitValidateUtil.checkDateStatus(outMessageMap, midId);
    }

    /**
     * True when the map is empty or holds no message for the id, otherwise the row's success flag;
     * e.g. with {5: failed}, id 5 gives false and id 6 gives true.
     */
    public static boolean checkDateStatus(Map<Long, InitOutMessage> outMessageMap, Long midId) {
        if (CollectionUtils.isEmpty(outMessageMap)) {
            return true;
        }
        InitOutMessage msg = outMessageMap.get(midId);
        if (Objects.isNull(msg)) {
            return true;
        }
        return msg.getSuccess();
    }
}
