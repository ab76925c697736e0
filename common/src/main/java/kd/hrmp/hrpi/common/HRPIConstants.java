/*
 * Common keys used across the person-information modules: entity class tags, module view-type
 * names, entity numbers, synchronization method and change-type names, contact entry fields,
 * initialization status, and result code strings that go with the CODE key. Result codes are
 * strings such as "200" and "500", so they must be compared as text.
 */
package kd.hrmp.hrpi.common;

public interface HRPIConstants {

    // 通用的实体类型标记
    String CLS_PERSONMODEL = "personmodel";
    String CLS_PERATTACHED = "perattached";
    String CLS_EMPATTACHED = "empattached";
    String CLS_CMPEMPATTACHED = "cmpempattached";
    String CLS_DEPEMPATTACHED = "depempattached";

    // 通用的视图类型
    String TYPE_BUSINESS = "hrmp-hrpi-business";
    String TYPE_MSERVICE = "hrmp-hrpi-mservice";
    String TYPE_COMMON = "hrmp-hrpi-common";
    String TYPE_FORMPLUGIN = "hrmp-hrpi-formplugin";
    String TYPE_SERVICEHELPER = "hrmp-hrpi-servicehelper";
    String BUSINESSSTATUS = "businessstatus";
    String ISCURRENT_VERSION = "iscurrentversion";


    String BOS_USER = "bos_user";
    String BOS_ENTITYMETA = "bos_entitymeta";
    String HRPI_PERSONUSERREL = "hrpi_personuserrel";
    String HRPI_SYNCLOG = "hrpi_synclog";
    String HR = "hr";
    String COUNT = "count";

    //同步雇员方法
    String HRPI = "hrpi";
    /**
     * These are plain string tokens for synchronization methods. Some values differ in spelling
     * from their constant names; for example, ENABLE_BOS_USER is "enble_bos_user". Match on the
     * constant, not on a retyped string.
     */
    String JOIN = "join";
    String TRANSFER = "transfer";
    String PARTTIME = "parttime";
    String PARTTIMEEND = "parttimeend";
    String UPDATE = "update";
    String OPENAPI = "openapi";
    String QUIT = "quit";
    String BACK_QUIT = "back_quit";
    String BACK_JOIN = "back_join";
    String BACK_AGAIN_JOIN = "back_again_join";
    String BACK_UPDATE = "back_update";
    String DISBLE_BOS_USER = "disble_bos_user";
    String ENABLE_BOS_USER = "enble_bos_user";
    String ADD = "add";
    String DISABLE = "disable";
    String CHGUPDATE = "chgupdate";
    String DIRECTOR_UPDATE = "directorupdate";
    String DISABLE_UPDATE = "disableupdate";


    String USER_DISABLE = "userdisable";
    String USER_ADDNEW = "useraddnew";
    String PERSON_USER_REL_DISABLE = "personuserreldisable";

    String USER_UPDATE = "userupdate";

    String CONTACT_ENTITY = "contactentity";
    String SEQ = "seq";
    String CONTACT_TYPE = "contacttype";
    String CONTACT = "contact";
    /**
     * FOUR is the string "4", not the int 4.
     */
    String FOUR = "4";
    String DATA = "data";
    String SUCCESS = "success";
    String MESSAGE = "message";

    String INITSTATUS = "initstatus";
    String INITBATCH = "initbatch";
    /**
     * The value "2" is the same string as HRPIInitConstants.STATUS_PROCESSED.
     */
    String INITSTATUS_FINISH = "2";
    /**
     * Qualifies id with the entity number, giving "hrpi_person.id".
     */
    String HPRI_PERSON_ID = "hrpi_person.id";
    String LABOR_PRD = "laborrelstatus.labrelstatusprd";

    /**
     * Success and failure codes all fall in the 200 range: "201" validation error, "202" partial
     * validation error, "203" save error. A success check must compare exactly to SUCCESS_CODE
     * rather than test a range.
     */
    String SUCCESS_CODE = "200";
    String VALIDATE_ERROR = "201";
    String SOME_VALIDATE_ERROR = "202";
    String SAVE_ERROR = "203";
    String EXCEPTION_ERROR = "500";
    String CODE = "code";
    String DEPID = "depempid";
    String UPDATE_DATE = "updatedate";
    String TMP_EMPLOYEE_ID = "tmpemployeeid";
    // 主数据同步过期类型
    String EXPIRE = "expire";
    //  主数据同步删除影响人员档案类型
    String DELETE = "delete";
    //  失败
    String FAIL = "fail";
    //  开发参数缓存key
    String DEVPARAM_CACHEKEY = "hrpi:DevelopParamConfig";
    //  外部业务号
    String BUSINESS_KEY = "businesskey";

}
