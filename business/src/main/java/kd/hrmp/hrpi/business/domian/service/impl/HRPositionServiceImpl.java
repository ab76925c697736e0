/*
 * Forwards dark-position requests from this module to remote hbpm services and reshapes their
 * replies. Each add or validate method sends the whole parameter list in one remote call. It
 * rejects any reply whose code is not 200 by logging it and throwing KDBizException, then indexes
 * each returned row by a key built from org, standard position or job, user, and the formatted
 * effect and bsled dates. The disable, rollback and init-status methods make one dispatch call,
 * apply the same code check and return nothing. A lazily created shared instance is handed out by
 * getInstance.
 */
package kd.hrmp.hrpi.business.domian.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hrmp.hrpi.business.domian.service.IHRPositionService;

import org.apache.commons.collections.CollectionUtils;

public class HRPositionServiceImpl implements IHRPositionService {

    private static final Log LOG = LogFactory.getLog(HRPositionServiceImpl.class);


    // 获取实例
    public static IHRPositionService getInstance() {
        try {
            // The first check runs without the lock so calls after creation stay cheap. The second
            // check inside the lock stops two threads that both saw null from each building an
            // instance.
            if (null == HRPOSITIONSERVICE) {
                synchronized (HRPositionServiceImpl.class) {
                    if (null == HRPOSITIONSERVICE) {
                        // A constructor failure is only logged, so the field stays null, this call
                        // returns null and the next call tries again.
                        try {
                            HRPOSITIONSERVICE = new HRPositionServiceImpl();
                            LOG.info("HRPIServiceFactory-dependency-check,new-HRPositionServiceImpl()-success");
                        } catch (Throwable t) {
                            LOG.error("HRPIServiceFactory-dependency-check,new-HRPositionServiceImpl()-fail", t);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any other throwable is also logged rather than rethrown, so callers must be ready
            // for a null result.
            LOG.error("HRPIServiceFactory-dependency-check,HRPositionServiceImpl-getInstance()-fail", t);
        }
        return HRPOSITIONSERVICE;
    }

    /**
     * volatile makes a fully built instance visible to threads that read the field in the unlocked
     * first check.
     */
    private static volatile IHRPositionService HRPOSITIONSERVICE = null;

    /**
     * Expected value of a reply's "code". Integer.equals matches only an Integer 200, so a reply
     * carrying a Long 200 or the string "200" counts as a failure.
     */
    private static final Integer success = 200;

    @Override
    public Map<String,Map<String, Object>> addDarkPosByStdPos(List<Map<String, Object>> param) {
        // param must not be null, because its size is read before the emptiness check. An empty
        // list skips the remote call and returns an empty map.
        Map<String,Map<String,Object>> darkPosMap = Maps.newHashMapWithExpectedSize(param.size());
        if(CollectionUtils.isNotEmpty(param)) {
            // The whole list goes in one call to addDarkPosition. The reply is a map with a "code"
            // and, on success, a "data" list of row maps.
            Map<String, Object> darkPosResult = (Map<String, Object>) HRMServiceHelper.invokeHRMPService(
                    "hbpm", "IStandardPositionService", "addDarkPosition", new Object[]{param});
            LOG.info("addDarkPosByStdPos#param:{},darkPosResult={}",param,darkPosResult);

            // A non-200 code stops here: the full reply is logged as JSON and a localized
            // KDBizException is thrown, so callers never get a partial map.
            if (!success.equals(darkPosResult.get("code"))) {
                LOG.error("调用IStandardPositionService.addDarkPosition异常:{}", JSONObject.toJSONString(darkPosResult));
                throw new KDBizException(ResManager.loadKDString("调用IStandardPositionService.addDarkPosition异常！","HRPositionServiceImpl_0","hrmp-hrpi-business",new Object[0]));
            }
            List<Map<String, Object>> darkPosList = (List<Map<String, Object>>)darkPosResult.get("data");

            darkPosList.forEach(item -> {
               // Each cast needs the row value to be exactly a Long or a Date. An Integer id would
               // throw ClassCastException.
               Long org = (Long) item.get("org");
               Long stdPos = (Long) item.get("standardposition");
               Long user = (Long) item.get("user");
               Date effect = (Date)item.get("effect");
               Date bsled = (Date)item.get("bsled");
                // The key is org_standardposition_user_effect_bsled. For example, org 10, standard
                // position 20 and user 30 give "10_20_30_" followed by the two formatted dates. A
                // missing id becomes the text "null", and rows with equal keys leave only the
                // later row in the map.
                String key = String.join("_",String.valueOf(org),String.valueOf(stdPos),String.valueOf(user), HRDateTimeUtils.formatDate(effect),HRDateTimeUtils.formatDate(bsled));
               darkPosMap.put(key,item);
           });
        }


        return darkPosMap;
    }

    @Override
    public Map<String,Map<String, Object>> addDarkPosByJob(List<Map<String, Object>> param) {
        Map<String,Map<String,Object>> darkPosMap = Maps.newHashMapWithExpectedSize(param.size());
        // Same flow as addDarkPosByStdPos, but it calls addDarkPositionByJob and the second key
        // part is the row's job.
        if(CollectionUtils.isNotEmpty(param)) {
            Map<String, Object> darkPosResult = (Map<String, Object>) HRMServiceHelper.invokeHRMPService(
                    "hbpm", "IStandardPositionService", "addDarkPositionByJob", new Object[]{param});
            LOG.info("addDarkPosByJob#param:{},darkPosResult={}",param,darkPosResult);
            if (!success.equals(darkPosResult.get("code"))) {
                LOG.error("调用IStandardPositionService.addDarkPositionByJob异常:{}", JSONObject.toJSONString(darkPosResult));
                throw new KDBizException(ResManager.loadKDString("调用IStandardPositionService.addDarkPositionByJob异常！","HRPositionServiceImpl_1","hrmp-hrpi-business",new Object[0]));
            }

            List<Map<String, Object>> darkPosList = (List<Map<String, Object>>)darkPosResult.get("data");

            darkPosList.forEach(item -> {
                Long org = (Long) item.get("org");
                Long job = (Long) item.get("job");
                Long user = (Long) item.get("user");
                Date effect = (Date)item.get("effect");
                Date bsled = (Date)item.get("bsled");
                // For example, org 10, job 40 and user 30 give "10_40_30_" plus the two formatted
                // dates, so a job-based row never shares a slot with a different job.
                darkPosMap.put(String.join("_",String.valueOf(org),String.valueOf(job),String.valueOf(user),HRDateTimeUtils.formatDate(effect),HRDateTimeUtils.formatDate(bsled)),item);
            });
        }
        return darkPosMap;
    }

    @Override
    public Map<String,Map<String, Object>> validateDarkPosByStdPos(List<Map<String, Object>> param) {
        Map<String,Map<String,Object>> darkPosMap = Maps.newHashMapWithExpectedSize(param.size());
        // Calls validateAddDarkPosition with the same list shape and keys its reply exactly like
        // addDarkPosByStdPos. A caller can look up a row with the same key before and after
        // adding.
        if(CollectionUtils.isNotEmpty(param)) {
            Map<String, Object> darkPosResult = (Map<String, Object>) HRMServiceHelper.invokeHRMPService(
                    "hbpm", "IStandardPositionService", "validateAddDarkPosition", new Object[]{param});
            LOG.info("addDarkPosByStdPos#param:{},darkPosResult={}",param,darkPosResult);

            if (!success.equals(darkPosResult.get("code"))) {
                LOG.error("调用IStandardPositionService.addDarkPosition异常:{}", JSONObject.toJSONString(darkPosResult));
                // Resource key HRPositionServiceImpl_7 carries this method's localized failure
                // text.
                throw new KDBizException(ResManager.loadKDString("调用IStandardPositionService.validateDarkPosByStdPos异常！","HRPositionServiceImpl_7","hrmp-hrpi-business",new Object[0]));
            }
            List<Map<String, Object>> darkPosList = (List<Map<String, Object>>)darkPosResult.get("data");

            darkPosList.forEach(item -> {
                Long org = (Long) item.get("org");
                Long stdPos = (Long) item.get("standardposition");
                Long user = (Long) item.get("user");
                Date effect = (Date)item.get("effect");
                Date bsled = (Date)item.get("bsled");
                String key = String.join("_",String.valueOf(org),String.valueOf(stdPos),String.valueOf(user),HRDateTimeUtils.formatDate(effect),HRDateTimeUtils.formatDate(bsled));
                darkPosMap.put(key,item);
            });
        }


        return darkPosMap;
    }

    @Override
    public Map<String,Map<String, Object>> validateDarkPosByJob(List<Map<String, Object>> param) {
        Map<String,Map<String,Object>> darkPosMap = Maps.newHashMapWithExpectedSize(param.size());
        // Job-keyed counterpart of validateDarkPosByStdPos, calling validateAddDarkPositionByJob.
        if(CollectionUtils.isNotEmpty(param)) {
            Map<String, Object> darkPosResult = (Map<String, Object>) HRMServiceHelper.invokeHRMPService(
                    "hbpm", "IStandardPositionService", "validateAddDarkPositionByJob", new Object[]{param});
            LOG.info("addDarkPosByJob#param:{},darkPosResult={}",param,darkPosResult);
            if (!success.equals(darkPosResult.get("code"))) {
                LOG.error("调用IStandardPositionService.addDarkPositionByJob异常:{}", JSONObject.toJSONString(darkPosResult));
                throw new KDBizException(ResManager.loadKDString("调用IStandardPositionService.validateDarkPosByJob异常！","HRPositionServiceImpl_8","hrmp-hrpi-business",new Object[0]));
            }

            List<Map<String, Object>> darkPosList = (List<Map<String, Object>>)darkPosResult.get("data");

            darkPosList.forEach(item -> {
                Long org = (Long) item.get("org");
                Long job = (Long) item.get("job");
                Long user = (Long) item.get("user");
                Date effect = (Date)item.get("effect");
                Date bsled = (Date)item.get("bsled");
                // Same org_job_user_effect_bsled key as addDarkPosByJob, so results from the two
                // methods can be matched entry by entry.
                darkPosMap.put(String.join("_",String.valueOf(org),String.valueOf(job),String.valueOf(user),HRDateTimeUtils.formatDate(effect),HRDateTimeUtils.formatDate(bsled)),item);
            });
        }
        return darkPosMap;
    }

    @Override
    public Map<String, Map<String,Object>> addDarkPositionForInit(List<Map<String, Object>> param) {
        Map<String,Map<String,Object>> darkPosMap = Maps.newHashMapWithExpectedSize(param.size());
        if(CollectionUtils.isNotEmpty(param)) {
            // The initialization variant goes to IInitPositionAndJobService.initAddDarkPosition.
            // Its reply is handled and keyed as in addDarkPosByStdPos.
            Map<String, Object> darkPosResult = (Map<String, Object>) HRMServiceHelper.invokeHRMPService(
                    "hbpm", "IInitPositionAndJobService", "initAddDarkPosition", new Object[]{param});
            LOG.info("addDarkPosByJob#param:{},darkPosResult={}",param,darkPosResult);
            if (!success.equals(darkPosResult.get("code"))) {
                LOG.error("调用IInitPositionAndJobService.initAddDarkPosition异常:{}", JSONObject.toJSONString(darkPosResult));
                throw new KDBizException(ResManager.loadKDString("调用IInitPositionAndJobService.initAddDarkPosition异常！","HRPositionServiceImpl_3",
                        "hrmp-hrpi-business",new Object[0]));
            }
            List<Map<String, Object>> darkPosList = (List<Map<String, Object>>)darkPosResult.get("data");

            darkPosList.forEach(item -> {
                Long org = (Long) item.get("org");
                Long stdPos = (Long) item.get("standardposition");
                Long user = (Long) item.get("user");
                Date effect = (Date)item.get("effect");
                Date bsled = (Date)item.get("bsled");
                // Key uses standardposition in second place, matching the non-init add and
                // validate methods.
                String key = String.join("_",String.valueOf(org),String.valueOf(stdPos),String.valueOf(user),HRDateTimeUtils.formatDate(effect),HRDateTimeUtils.formatDate(bsled));
                darkPosMap.put(key,item);
            });
        }
        return darkPosMap;
    }

    @Override
    public Map<String,Map<String, Object>>  addDarkPosByJobForInit(List<Map<String, Object>> param) {
        Map<String,Map<String,Object>> darkPosMap = Maps.newHashMapWithExpectedSize(param.size());
        if(CollectionUtils.isNotEmpty(param)) {
            // Job-based initialization call. Failures throw with resource key
            // HRPositionServiceImpl_4.
            Map<String, Object> darkPosResult = (Map<String, Object>) HRMServiceHelper.invokeHRMPService(
                    "hbpm", "IInitPositionAndJobService", "initAddDarkPositionByJob", new Object[]{param});
            LOG.info("addDarkPosByJob#param:{},darkPosResult={}",param,darkPosResult);
            if (!success.equals(darkPosResult.get("code"))) {
                LOG.error("调用IInitPositionAndJobService.initAddDarkPositionByJob异常:{}", JSONObject.toJSONString(darkPosResult));
                throw new KDBizException(ResManager.loadKDString("调用IInitPositionAndJobService.initAddDarkPositionByJob异常！","HRPositionServiceImpl_4",
                        "hrmp-hrpi-business",new Object[0]));
            }

            List<Map<String, Object>> darkPosList = (List<Map<String, Object>>)darkPosResult.get("data");

            darkPosList.forEach(item -> {
                Long org = (Long) item.get("org");
                Long job = (Long) item.get("job");
                Long user = (Long) item.get("user");
                Date effect = (Date)item.get("effect");
                Date bsled = (Date)item.get("bsled");
                // Same org_job_user_effect_bsled key as the other job-based methods.
                String key = String.join("_",String.valueOf(org),String.valueOf(job),String.valueOf(user),HRDateTimeUtils.formatDate(effect),HRDateTimeUtils.formatDate(bsled));
                darkPosMap.put(key,item);
            });
        }
        return darkPosMap;
    }

    @Override
    public void disableDarkPosition(Object[] positionIds) {
        // A null or empty array makes no remote call and returns silently.
        if (positionIds != null && positionIds.length > 0) {
            List<Map<String, Object>> params = Lists.newArrayListWithExpectedSize(positionIds.length);
            // Each id is wrapped in its own map under "position", giving a list of one-entry maps
            // in the same order as the array.
            for (int i = 0; i < positionIds.length; i++) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("position", positionIds[i]);
                params.add(param);
            }
            // Unlike the add and validate methods, this goes through
            // DispatchServiceHelper.invokeBizService, naming the "hrmp" cloud and "hbpm" app
            // explicitly.
            Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
                    "hrmp",
                    "hbpm",
                    "IStandardPositionService",
                    "disableDarkPosition",
                    new Object[]{params});
            // Only the code is checked here; any data in the reply is ignored.
            if (!success.equals(result.get("code"))) {
                LOG.error("调用IStandardPositionService.disableDarkPosition异常:{}", JSONObject.toJSONString(result));
                throw new KDBizException(ResManager.loadKDString("调用IStandardPositionService.disableDarkPosition异常！", "HRPositionServiceImpl_2",
                        "hrmp-hrpi-business", new Object[0]));
            }
        }
    }

    @Override
    public void rollbackPosition(Long initBatch) {
        // initBatch is passed as given, without a null check, as the only argument of
        // rollbackPosition.
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
                "hrmp",
                "hbpm",
                "IInitPositionAndJobService",
                "rollbackPosition",
                new Object[]{initBatch});
        // A failed rollback throws KDBizException, so a caller running inside a larger operation
        // sees it as an error rather than a quiet no-op.
        if (!success.equals(result.get("code"))) {
            LOG.error("调用IInitPositionAndJobService.rollbackPosition异常:{}", JSONObject.toJSONString(result));
            throw new KDBizException(ResManager.loadKDString("调用IInitPositionAndJobService.rollbackPosition异常！", "HRPositionServiceImpl_5",
                    "hrmp-hrpi-business", new Object[0]));
        }
    }

    @Override
    public void changePositionInitStatus(Long initBatch, String initStatus) {
        // The remote call receives one map whose keys are "initbatch" and "initstatus".
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("initbatch", initBatch);
        param.put("initstatus", initStatus);
        // 调用初始化服务刷新岗位初始化状态
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
                "hrmp",
                "hbpm",
                "IInitPositionAndJobService",
                "refreshPositionInitStatus",
                new Object[]{param});
        // Same code check as the other dispatch calls. Failures use resource key
        // HRPositionServiceImpl_6.
        if (!success.equals(result.get("code"))) {
            LOG.error("调用IInitPositionAndJobService.refreshPositionInitStatus异常:{}", JSONObject.toJSONString(result));
            throw new KDBizException(ResManager.loadKDString("调用IInitPositionAndJobService.refreshPositionInitStatus异常！", "HRPositionServiceImpl_6",
                    "hrmp-hrpi-business", new Object[0]));
        }
    }


}
