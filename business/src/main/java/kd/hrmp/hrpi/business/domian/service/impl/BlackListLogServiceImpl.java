/*
 * Writes blacklist operation logs. saveBlackListLog accepts only the add, remove and update
 * operations and builds a hrpi_blacklistlog object from the parameter map. For updates only, it
 * appends one entry row per changed field, then saves through HRPIBlackListLogRepository. Every
 * failure, including exceptions, is logged and reported through the returned result map rather
 * than thrown. A lazily created shared instance is exposed through getInstance.
 */
package kd.hrmp.hrpi.business.domian.service.impl;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hrmp.hrpi.business.domian.repository.HRPIBlackListLogRepository;
import kd.hrmp.hrpi.business.domian.service.IBlackListLogService;
import kd.hrmp.hrpi.common.enums.BlackListLogEnum;

/**
 * 黑名单日志记录
 **/
public class BlackListLogServiceImpl implements IBlackListLogService {
    private final static Log LOGGER = LogFactory.getLog(BlackListLogServiceImpl.class);
    /**
     * Volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile IBlackListLogService BLACKLISTLOGSERVICE;

    /**
     * If the constructor throws, the error is only logged and the field stays null, so this can
     * return null and a later call retries creation.
     */
    public static IBlackListLogService getInstance() {
        try {
            if (null == BLACKLISTLOGSERVICE) {
                synchronized (BlackListLogServiceImpl.class) {
                    if (null == BLACKLISTLOGSERVICE) {
                        try {
                            BLACKLISTLOGSERVICE = new BlackListLogServiceImpl();
                            LOGGER.info("HRPIServiceFactory-dependency-check,new-BlackListLogServiceImpl()-success");
                        } catch (Throwable t) {
                            LOGGER.error("HRPIServiceFactory-dependency-check,new-BlackListLogServiceImpl()-fail", t);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LOGGER.error("HRPIServiceFactory-dependency-check,BlackListLogServiceImpl-getInstance()-fail", t);
        }
        return BLACKLISTLOGSERVICE;
    }

    @Override
    public Map<String, Object> saveBlackListLog(Map<String, Object> params) {
        // The map starts in the failure state. Every early return and the catch block hand back
        // this same map; only a completed save switches success to TRUE and clears ErrMsg.
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(16);
        result.put("success", Boolean.FALSE);
        result.put("ErrMsg", "saveBlackListLog is fail !!!");
        result.put("data", null);
        if (params == null) {
            return result;
        }
        try {
            String operation = (String) params.get("operation");
            // A null or unknown operation string fails the contains check and returns the failure
            // map without saving.
            Set<String> operationSet = Sets.newHashSet(BlackListLogEnum.ADD.getValue(), BlackListLogEnum.REMOVE.getValue(), BlackListLogEnum.UPDATE.getValue());
            if (!operationSet.contains(operation)) {
                return result;
            }
            DynamicObject dynamicObject = getBlackListLog(params, operation);
            // 更新的时候操作分录
            if (BlackListLogEnum.UPDATE.getValue().equals(operation)) {
                // addEntryEntity throws KDBizException when entryentity is absent. The catch below
                // turns that into the failure result, so nothing is saved.
                addEntryEntity(params, dynamicObject);
            }
            HRPIBlackListLogRepository.saveBlackListLog(dynamicObject);
            result.put("success", Boolean.TRUE);
            result.put("ErrMsg", null);
            result.put("data", null);
            return result;
        } catch (Exception e) {
            LOGGER.error("handleSaveInfoSyncError", e);
            return result;
        }
    }
    /**
     * 拼接日志内容
     *
     * @param params 前传dto参数
     * @return 黑名单日志对象
     */
    private DynamicObject getBlackListLog(Map<String, Object> params,String operation) {
        // The log object is new and unsaved; the repository call in saveBlackListLog persists it.
        DynamicObject dynamicObject = new DynamicObject(MetadataServiceHelper.getDataEntityType("hrpi_blacklistlog"));
        SecureRandom random = new SecureRandom();
        // The number is the current time to the millisecond (17 digits) plus a three-digit random
        // suffix. nextInt(900) gives 0 to 899, and adding 100 maps it to 100 to 999, so the total
        // is always 20 digits.
        String number = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Instant.now().toEpochMilli()) + (random.nextInt(900) + 100);
        dynamicObject.set("number",number);
        dynamicObject.set("operation", operation);
        dynamicObject.set("creator", params.get("creator"));
        dynamicObject.set("personname", params.get("personname"));
        dynamicObject.set("issysperson", params.get("issysperson"));
        dynamicObject.set("empnumber", params.get("empnumber"));
        // createtime is only set when supplied, so otherwise the field keeps whatever default the
        // entity type gives it.
        if (params.get("createtime") != null) {
            dynamicObject.set("createtime", params.get("createtime"));
        }
        dynamicObject.set("personnumber", params.get("personnumber"));
        dynamicObject.set("description", params.get("description"));
        dynamicObject.set("operationreason", params.get("operationreason"));
        dynamicObject.set("source", params.get("source"));
        return dynamicObject;
    }

    private void addEntryEntity(Map<String, Object> params, DynamicObject dynamicObject){
        if (params.get("entryentity") == null) {
            throw new KDBizException(ResManager.loadKDString("黑名单日志分录参数为空",
                    "BlackListLogServiceImpl_0", "hrmp-hrpi-business"));
        }
        // The value must be a list of maps with fieldname, updatebefore and updateafter keys. Any
        // cast failure surfaces as an exception caught in saveBlackListLog.
        List<Map<String, String>> list = (List<Map<String, String>>) params.get("entryentity");
        DynamicObjectCollection dynamicObjectCollection = dynamicObject.getDynamicObjectCollection("entryentity");
        for (Map<String, String> map : list) {
            DynamicObject tmpDynamicObject = new DynamicObject(dynamicObjectCollection.getDynamicObjectType());
            tmpDynamicObject.set("fieldname",map.get("fieldname"));
            tmpDynamicObject.set("updatebefore",map.get("updatebefore"));
            tmpDynamicObject.set("updateafter",map.get("updateafter"));
            // Every entry row is tagged with the update operation value, matching the only case in
            // which this method is called.
            tmpDynamicObject.set("operationname",BlackListLogEnum.UPDATE.getValue());
            dynamicObjectCollection.add(tmpDynamicObject);
        }
    }
}
