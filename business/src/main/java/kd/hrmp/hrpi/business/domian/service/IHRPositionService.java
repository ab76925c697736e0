/*
 * Contract for position operations in which list-of-map inputs produce results keyed by string,
 * each key holding its own result map; the remaining calls take position ids or an init batch and
 * return nothing.
 */
package kd.hrmp.hrpi.business.domian.service;

import java.util.List;
import java.util.Map;

/**
 * 暗岗位服务：按标准岗位或职位新增、校验、初始化新增、禁用、回滚及刷新初始化状态
 */
public interface IHRPositionService {
    /**
     * The validate calls share the add calls' parameter and result shapes.
     */
    Map<String, Map<String, Object>> addDarkPosByStdPos(List<Map<String, Object>> param);

    Map<String, Map<String, Object>> addDarkPosByJob(List<Map<String, Object>> param);

    Map<String, Map<String, Object>> validateDarkPosByStdPos(List<Map<String, Object>> param);

    Map<String, Map<String, Object>> validateDarkPosByJob(List<Map<String, Object>> param);

    Map<String, Map<String, Object>> addDarkPositionForInit(List<Map<String, Object>> param);

    Map<String, Map<String, Object>> addDarkPosByJobForInit(List<Map<String, Object>> param);

    void disableDarkPosition(Object[] positionIds);

    void rollbackPosition(Long initBatch);

    void changePositionInitStatus(Long initBatch, String initStatus);
}
