/*
 * Tracks the state of one person operation: the request entity, the operation type, per-entity
 * error records, collected responses, redundancy fields and custom parameters. init fills these in
 * and must run first, because every other method uses the collections it creates. The useThread
 * flag chosen at init switches every collection to a concurrent type, and the lookups that may add
 * entries are synchronized. Recording an error, an exception or an error response sets a single
 * success flag to false for the rest of the context's life.
 */
package kd.hrmp.hrpi.common.generic.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrpi.common.generic.entity.IPersonGenericEntity;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericErrorInfo;
import kd.hrmp.hrpi.common.generic.entity.PersonGenericOperateEntity;
import kd.hrmp.hrpi.common.generic.enums.PersonGenericOperateTypeEnums;

/**
 * description: 人员通用操作的上下文，记录操作实体、错误信息、返回值及自定义参数
 */
public class PersonGenericContext<T extends IPersonGenericEntity> implements IPersonGenericContext<T> {

    private static final Log LOGGER = LogFactory.getLog(PersonGenericContext.class);

    private T personGenericSaveEntity;
    private PersonGenericOperateTypeEnums operateTypeEnums;

    private boolean useThread;

    /**
     * Starts true and only ever moves to false, through setFail.
     */
    private boolean success = true;

    private List<PersonGenericErrorInfo> errorInfos;

    private PersonGenericOperateEntity personGenericOperateEntity;

    private Map<String, Set<String>> redundancyFieldMap;

    private Map<String, Object> customerMap;

    /**
     * Order matters: the entity must be stored before initErrorInfos reads its entity numbers.
     * initErrorInfos also records useThread, which later lookups read when they create new error
     * records or field sets.
     */
    @Override
    public void init(T personGenericSaveEntity, boolean useThread, PersonGenericOperateTypeEnums operateTypeEnums) {
        this.setPersonGenericSaveEntity(personGenericSaveEntity);
        this.setOperateTypeEnums(operateTypeEnums);
        initErrorInfos(useThread);
        initPersonGenericOperateEntity(useThread);
        initRedundancyFieldMap(useThread);
        // 初始化上下文自定义map
        initCustomerMap(useThread);
    }

    protected void setPersonGenericSaveEntity(T personGenericSaveEntity) {
        this.personGenericSaveEntity = personGenericSaveEntity;
    }

    public void setOperateTypeEnums(PersonGenericOperateTypeEnums operateTypeEnums) {
        this.operateTypeEnums = operateTypeEnums;
    }

    @Override
    public PersonGenericOperateTypeEnums getOperateTypeEnums() {
        return operateTypeEnums;
    }

    /**
     * Seeds one error record per entry of getEntityNumberList. A number listed twice gets two
     * records, but lookups always return the first match. A null request entity fails here with
     * NullPointerException.
     */
    protected void initErrorInfos(boolean useThread) {
        this.errorInfos = useThread ? new CopyOnWriteArrayList<>() : new ArrayList<>();
        this.useThread = useThread;
        for (String entityNumber : personGenericSaveEntity.getEntityNumberList()) {
            errorInfos.add(new PersonGenericErrorInfo(entityNumber, useThread));
        }
    }

    protected void initPersonGenericOperateEntity(boolean useThread) {
        this.personGenericOperateEntity = new PersonGenericOperateEntity(useThread);
    }

    @Override
    public T getPersonGenericEntity() {
        return personGenericSaveEntity;
    }

    @Override
    public boolean hasFailData() {
        return !success;
    }

    /**
     * Marks the whole context failed before appending the message, so a single error for a single
     * id is enough for hasFailData to report true.
     */
    @Override
    public <TYPE> void addErrorMsg(String entityNumber, TYPE id, String errMsg) {
        setFail();
        PersonGenericErrorInfo errorInfo = getPersonGenericErrorInfo(entityNumber);
        errorInfo.addErrorMsg(id, errMsg);
    }

    @Override
    public void addExceptionMessage(String entityNumber, String exceptionMessage) {
        setFail();
        PersonGenericErrorInfo errorInfo = getPersonGenericErrorInfo(entityNumber);
        errorInfo.setExceptionMessage(exceptionMessage);
    }

    /**
     * Looking up an entity number that has no record adds an empty one. buildErrorInfos skips
     * empty records, so the new record does not show up in getErrorInfos.
     */
    @Override
    public Set<Object> getErrorIds(String entityNumber) {
        PersonGenericErrorInfo errorInfo = getPersonGenericErrorInfo(entityNumber);
        return errorInfo.getErrorIds();
    }

    @Override
    public void setErrorKey(String entityNumber, String key) {
        PersonGenericErrorInfo errorInfo = getPersonGenericErrorInfo(entityNumber);
        errorInfo.setUniqueKey(key);
    }

    @Override
    public String getErrorKey(String entityNumber) {
        PersonGenericErrorInfo errorInfo = getPersonGenericErrorInfo(entityNumber);
        return errorInfo.getUniqueKey();
    }

    /**
     * Linear scan that compares entity numbers with HRStringUtils.equals. It is synchronized so
     * that two threads asking for the same unknown number do not both append a record.
     */
    private synchronized PersonGenericErrorInfo getPersonGenericErrorInfo(String entityNumber) {
        for (PersonGenericErrorInfo errorInfo : errorInfos) {
            if (HRStringUtils.equals(errorInfo.getEntityNumber(), entityNumber)) {
                return errorInfo;
            }
        }
        LOGGER.info("PersonGenericService ==> PersonGenericContext#getPersonGenericErrorInfo this entityNumber: {} not found, create new errorInfo.", entityNumber);
        PersonGenericErrorInfo personGenericErrorInfo = new PersonGenericErrorInfo(entityNumber, useThread);
        errorInfos.add(personGenericErrorInfo);
        return personGenericErrorInfo;
    }

    private void setFail() {
        this.success = false;
    }

    @Override
    public List<Map<String, Object>> getErrorInfos() {
        return PersonGenericErrorInfo.buildErrorInfos(errorInfos);
    }

    @Override
    public void addResponse(Map<String, Object> data) {
        personGenericOperateEntity.addResponse(data);
    }

    /**
     * Counts as a failure just like addErrorMsg, then stores the map in the same list as normal
     * responses.
     */
    @Override
    public void addErrorResponse(Map<String, Object> data) {
        setFail();
        addResponse(data);
    }

    @Override
    public List<Map<String, Object>> getResultData() {
        return personGenericOperateEntity.getResponseData();
    }

    @Override
    public boolean isUseThread() {
        return useThread;
    }

    private void initRedundancyFieldMap(boolean useThread) {
        redundancyFieldMap = useThread ? new ConcurrentHashMap<>(16) : new HashMap<>(16);
    }

    private void initCustomerMap(boolean useThread) {
        customerMap = useThread ? new ConcurrentHashMap<>(16) : new HashMap<>(16);
    }

    /**
     * Creates the set on first use, or when the stored set is empty; with useThread it is a
     * CopyOnWriteArraySet. The method is synchronized so that concurrent first calls for one
     * entity share a single set.
     */
    @Override
    public synchronized void addRedundancyField(String entityNumber, String field) {
        Set<String> fields = redundancyFieldMap.get(entityNumber);
        if (CollectionUtils.isEmpty(fields)) {
            fields = useThread ? new CopyOnWriteArraySet<>() : new HashSet<>();
            redundancyFieldMap.put(entityNumber, fields);
        }
        fields.add(field);
    }

    /**
     * Returns null for an entity number with no recorded fields.
     */
    @Override
    public Set<String> getRedundancyFields(String entityNumber) {
        return redundancyFieldMap.get(entityNumber);
    }

    /**
     * With useThread the map is a ConcurrentHashMap, which rejects null keys and values with
     * NullPointerException; the HashMap used otherwise accepts them.
     */
    @Override
    public void putCustomerParam(String key, Object value) {
        customerMap.put(key, value);
    }

    @Override
    public void putAllCustomerParam(Map<String, Object> custMap) {
        customerMap.putAll(custMap);
    }

    /**
     * Unchecked cast: a value of the wrong type fails with ClassCastException where the caller
     * assigns it, and a missing key returns null.
     */
    @Override
    public <PARAM> PARAM getCustomerParam(String key) {
        return (PARAM) customerMap.get(key);
    }

}
