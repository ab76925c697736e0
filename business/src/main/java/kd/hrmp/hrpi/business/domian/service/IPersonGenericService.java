/*
 * Contract for batch-saving person data described by a parameter map.
 */
package kd.hrmp.hrpi.business.domian.service;

import java.util.Map;

/**
 * 人员通用保存服务
 */
public interface IPersonGenericService {
    Map<String, Object> saveBatch(Map<String, Object> paramMap);
}
