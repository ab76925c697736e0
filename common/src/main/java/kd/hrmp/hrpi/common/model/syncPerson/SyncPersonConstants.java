/*
 * Holds parameter keys, temporary context keys and user flag values for person sync.
 */
package kd.hrmp.hrpi.common.model.syncPerson;

/**
 * The two user flags read in opposite senses: enable "1" means enabled, while isforbidden "1"
 * means left and "0" means still employed.
 */
public interface SyncPersonConstants {

    /**
     * 员工号
     */
    String PARAM_KEY_EMPLOYEEID = "employeeId";

    /**
     * 人员主键
     */
    String PARAM_KEY_PERSONID = "personId";

    /**
     * 人员编号
     */
    String PARAM_KEY_NUMBER = "number";

    /**
     * 生效日期
     */
    String PARAM_KEY_ACTIONID = "actionId";

    /**
     * 临时参数key
     */
    String TMP_KEY_PARAM = "param";

    /**
     * 临时参数key
     */
    String TMP_KEY_EMPDY = "empDy";

    /**
     * bos用户的启用属性
     */
    String BOS_USER_PROPERTY_ENABLE = "enable";

    /**
     * bos用户的离职属性
     */
    String BOS_USER_PROPERTY_ISFORBIDDEN = "isforbidden";

    /**
     * bos用户的启用
     */
    String BOS_USER_ENABLE = "1";

    /***
     * bos用户的禁用
     */
    String BOS_USER_DISABLE = "0";

    /**
     * bos用户的离职
     */
    String BOS_ISFORBIDDEN_ENABLE = "1";

    /**
     * bos用户的在职
     */
    String BOS_ISFORBIDDEN_DISABLE = "0";

}
