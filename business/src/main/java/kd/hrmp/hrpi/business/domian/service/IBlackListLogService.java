/*
 * Contract for saving a blacklist log from a parameter map, answering with a result map.
 */
package kd.hrmp.hrpi.business.domian.service;

import java.util.Map;

/**
 * 黑名单日志服务
 */
public interface IBlackListLogService {
    Map<String, Object> saveBlackListLog(Map<String, Object> params);
}
