/*
 * Collects the errors of one entity: a message per record id, an optional exception message and a
 * key name. addErrorMsg finds or creates the ErrorData for an id and appends to its message.
 * buildErrorInfos later turns a list of these records into plain maps for the response. With
 * useThread the id list is copy-on-write, the find-or-create step is synchronized and each message
 * is a StringBuffer, so several threads may add errors at once.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.hr.hbp.common.util.HRStringUtils;

public class PersonGenericErrorInfo {

    private final String entityNumber;

    private String exceptionMessage;

    private final List<ErrorData<?>> errorDatas;
    /**
     * Defaults to "id"; the setter returns this so that calls can be chained.
     */
    private String uniqueKey = "id";

    private static class ErrorData<TYPE> {
        private final TYPE id;

        private final StringBuffer errMsg;

        public ErrorData(TYPE id) {
            this.id = id;
            this.errMsg = new StringBuffer();
        }

        public Object getId() {
            return id;
        }

        /**
         * Long and String ids are returned as they are. Any other type, such as Integer or a
         * composite key object, is turned into a JSON string by SerializationUtils.
         */
        public Object getIdRes() {
            if (id instanceof Long || id instanceof String) {
                return id;
            }
            return SerializationUtils.toJsonString(id);
        }

        public StringBuffer getErrMsg() {
            return errMsg;
        }
    }

    public PersonGenericErrorInfo(String entityNumber, boolean useThread) {
        this.entityNumber = entityNumber;
        this.errorDatas = useThread ? new CopyOnWriteArrayList<>() : new ArrayList<>();
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public List<ErrorData<?>> getErrorDatas() {
        return errorDatas;
    }

    public PersonGenericErrorInfo setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
        return this;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * Skips records that have no error data and an empty exception message, so entities with no
     * problems are left out. The errorDatas key is present only when there are errors, while
     * exceptionMessage is always put, possibly as null. For example, one entity with ids 1 and 2
     * and no exception gives one map holding entityNumber, a two-entry errorDatas list and a null
     * exceptionMessage.
     */
    public static List<Map<String, Object>> buildErrorInfos(List<PersonGenericErrorInfo> errorInfos) {
        List<Map<String, Object>> errorInfoList = new ArrayList<>(errorInfos.size());
        for (PersonGenericErrorInfo errorInfo : errorInfos) {
            Map<String, Object> errInfoMap = new HashMap<>(16);
            List<ErrorData<?>> errorDatas = errorInfo.getErrorDatas();
            if (errorDatas.isEmpty() && HRStringUtils.isEmpty(errorInfo.getExceptionMessage())) {
                continue;
            }
            errInfoMap.put("entityNumber", errorInfo.getEntityNumber());
            if (!errorDatas.isEmpty()) {
                List<Map<String, Object>> errorDataList = new ArrayList<>(errorDatas.size());
                for (ErrorData<?> errorData : errorDatas) {
                    Map<String, Object> errorDataMap = new HashMap<>(16);
                    errorDataMap.put("id", errorData.getIdRes());
                    errorDataMap.put("errMsg", errorData.getErrMsg().toString());
                    errorDataList.add(errorDataMap);
                }
                errInfoMap.put("errorDatas", errorDataList);
            }
            errInfoMap.put("exceptionMessage", errorInfo.getExceptionMessage());
            errorInfoList.add(errInfoMap);
        }
        return errorInfoList;
    }

    /**
     * Messages for the same id are appended with no separator: adding "a" then "b" yields "ab".
     */
    public <TYPE> void addErrorMsg(TYPE id, String errMsg) {
        ErrorData<?> errorData = getErrorData(id);
        errorData.getErrMsg().append(errMsg);
    }

    /**
     * Matches ids with the stored id's equals, so Long 1 and Integer 1 become separate entries.
     * Synchronized so that two threads adding the first message for an id share one entry.
     */
    private synchronized <TYPE> ErrorData<?> getErrorData(TYPE id) {
        for (ErrorData<?> errorData : errorDatas) {
            if (errorData.getId().equals(id)) {
                return errorData;
            }
        }
        ErrorData<TYPE> newErrorData = new ErrorData<>(id);
        errorDatas.add(newErrorData);
        return newErrorData;
    }

    /**
     * Uses the output form of each id, so duplicates collapse and ids that are neither Long nor
     * String come back as JSON strings.
     */
    public Set<Object> getErrorIds() {
        return errorDatas.stream().map(PersonGenericErrorInfo.ErrorData::getIdRes).collect(Collectors.toSet());
    }

}
