/*
 * Builds a result map with four keys: success, message, data and errInfos. Instance setters return
 * this so calls can chain, and buildResult copies the current fields into a new HashMap. The
 * static helpers chain these calls for the common success and failure cases.
 */
package kd.hrmp.hrpi.common.generic.result;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 通用返回结果类
 **/
public class PersonGenericResult {

    /**
     * 成功标识
     */
    private boolean success;

    /**
     * 消息
     */
    private String message;

    /**
     * 数据
     */
    private Object data;

    /**
     * 错误数据
     */
    private Object errInfos;

    /**
     * New results start as successful; only fail() clears the flag.
     */
    public PersonGenericResult() {
        this.success = true;
    }

    public static PersonGenericResult create() {
        return new PersonGenericResult();
    }

    public PersonGenericResult fail() {
        this.success = false;
        return this;
    }

    public PersonGenericResult message(String message) {
        this.message = message;
        return this;
    }

    public PersonGenericResult data(Object data) {
        this.data = data;
        return this;
    }

    public PersonGenericResult errInfos(Object errInfos) {
        this.errInfos = errInfos;
        return this;
    }

    public Map<String, Object> buildResult() {
        Map<String, Object> resultMap = new HashMap<>(16);
        resultMap.put("success", this.success);
        resultMap.put("message", this.message);
        resultMap.put("data", this.data);
        resultMap.put("errInfos", this.errInfos);
        return resultMap;
    }

    public static Map<String, Object> exception(String message) {
        return create().fail().message(message).buildResult();
    }

    /**
     * Passes an empty map as data, so callers see an empty data object rather than null; the
     * message is set to success.
     */
    public static Map<String, Object> ok() {
        return ok(new HashMap<String, Object>(1));
    }

    public static Map<String, Object> ok(Object data) {
        return create().message("success").data(data).buildResult();
    }

    public static Map<String, Object> fail(Object errInfos) {
        return fail(new HashMap<String, Object>(1), errInfos);
    }

    /**
     * Sets success to false and message to fail; the one-argument overload uses an empty map as
     * data.
     */
    public static Map<String, Object> fail(Object data, Object errInfos) {
        return create().fail().message("fail").data(data).errInfos(errInfos).buildResult();
    }

}
