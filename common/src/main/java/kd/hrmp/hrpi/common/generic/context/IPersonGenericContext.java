/*
 * Contract for the per-operation context that carries the request entity and the operation type,
 * plus the errors, responses, redundancy fields and free-form parameters gathered while the
 * operation runs. Call init before any other method, because the implementation creates its
 * collections there and the other methods use them.
 */
package kd.hrmp.hrpi.common.generic.context;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.hrmp.hrpi.common.generic.entity.IPersonGenericEntity;
import kd.hrmp.hrpi.common.generic.enums.PersonGenericOperateTypeEnums;

public interface IPersonGenericContext<T extends IPersonGenericEntity> {
    void init(T personGenericSaveEntity, boolean useThread, PersonGenericOperateTypeEnums operateTypeEnums);

    boolean isUseThread();

    T getPersonGenericEntity();

    /**
     * 获取操作类型
     */
    PersonGenericOperateTypeEnums getOperateTypeEnums();

    /**
     * True once any error, exception or error response has been recorded; the implementation never
     * resets it.
     */
    boolean hasFailData();

    /**
     * 添加异常，和失败一样会进行回滚
     * @param entityNumber
     * @param exceptionMessage
     */
    void addExceptionMessage(String entityNumber, String exceptionMessage);

    <TYPE> void addErrorMsg(String entityNumber, TYPE id, String errMsg);

    /**
     * Ids come back in their output form: Long and String ids as they are, and other types as JSON
     * strings.
     */
    Set<Object> getErrorIds(String entityNumber);

    void setErrorKey(String entityNumber, String key);

    String getErrorKey(String entityNumber);

    List<Map<String, Object>> getErrorInfos();

    /**
     * 添加返回值
     * @param data
     */
    void addResponse(Map<String, Object> data);

    /**
     * 添加错误返回值，和失败一样会进行回滚
     * @param data
     */
    void addErrorResponse(Map<String, Object> data);

    /**
     * The implementation returns null, not an empty list, when no response was added.
     */
    List<Map<String, Object>> getResultData();

    void addRedundancyField(String entityNumber, String field);

    Set<String> getRedundancyFields(String entityNumber);

    void putCustomerParam(String key, Object value);

    void putAllCustomerParam(Map<String, Object> custMap);

    <PARAM> PARAM getCustomerParam(String key);
}
