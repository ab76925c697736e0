/*
 * Keys, callback ids and code values for the charge-person features: dialog callback identifiers,
 * log and change-source fields, charge-person record fields with their dotted property paths, API
 * output keys, operation-type and data-status codes, and ids of related apps and query paths.
 * Codes such as data status and operation type are strings, so they are compared as text; for
 * example, discarded is "-2", not a number. Every member is an implicitly public static final
 * compile-time constant.
 */
package kd.hrmp.hrpi.common;

public interface HRPIChargePersonConstants {
    /**
     * The eight callback and confirm ids from here to BTN_MODIFY_CONFIRM all hold different
     * strings, so none can be mistaken for another when matched by value.
     */
    String DONOTHING_REMOVE_CHARGE = "donothing_removecharge";//选择“解除显示”后的确认回调标识
    String DONOTHING_REMOVE_CONFIRM = "donothing_removeconfirm";//选择“解除显示”后的确认回调标识
    String DONOTHING_SAVE_NEW = "donothing_savenew";//保存新增前的校验回调
    String DONOTHING_NEW = "donothing_new";//增行前校验回调
    String VIEW_CHARGE_PERSON_LOG = "viewchargepersonlog";//查看负责人日志
    String BTN_SAVE_CONFIRM = "btnsave";//选择“保存”后的确定回调标识
    String BTN_REMOVE_CONFIRM = "removeconfirm";//选择“解除显示”后的确定回调标识
    String BTN_MODIFY_CONFIRM = "modifyconfirm";//保存后的确定回调标识

    String OPERATE_TYPE = "operatetype";//操作类型
    String OPERATE_LOG = "operatelog";//操作日志

    String CHANGE_SOURCE = "changesource";//业务来源（操作原因）
    /**
     * Appending ".id" gives "changesource.id"; CHARGE_PERSON_ID and ADMINORG_ID are built the same
     * way from their base keys.
     */
    String CHANGE_SOURCE_ID = CHANGE_SOURCE + ".id";
    String MODIFY_FIELD_NAME = "modifyfieldname";//变动项
    String BEFORE_CHARGE = "beforecharge";//变动前负责人信息
    String AFTER_CHARGE = "aftercharge";//变动后负责人信息

    String SELECT_IDS = "selectIds";//显示选定的负责人id集合

    String EFF_DT = "effdt";//生效时间起
    String L_EFF_DT = "leffdt";//生效时间止
    String CHARGE_PERSON = "chargeperson";//负责人
    String CHARGE_PERSON_ID = CHARGE_PERSON + ".id";
    String DATA_STATUS = "datastatus";//数据状态
    String LOG = "log";//日志
    String ADMINORG = "adminorg";
    String ADMINORG_ID = ADMINORG + ".id";

    String IS_AGENCY_CHARGE = "isagencycharge";//是否代负责人负责
    String MUL_PERSON = "mulperson";//是否多人
    String PER_NON_TS_PROP = "pernontsprop";//员工非时间类属性集
    /**
     * Chains three segments into "pernontsprop.person.name"; the other multi-segment keys here
     * chain segments the same way.
     */
    String PER_NON_TS_PROP_PERSON_NAME = PER_NON_TS_PROP + ".person" + ".name";
    String PER_NON_TS_PROP_PERSON_NUMBER = PER_NON_TS_PROP + ".person" + ".number";
    String CHARGE_PERSON_PERSON_ID = CHARGE_PERSON + ".person" + ".id";
    String CHARGE_PERSON_PERSON_NAME = CHARGE_PERSON + ".person" + ".name";//负责人人员
    String PERSON_ID = "person.id";//负责人人员

    String ISMAIN = "ismain";//是否为主
    /**
     * ISMAIN_YES and ISMAIN_NO are the strings "1" and "0", not booleans or numbers.
     */
    String ISMAIN_YES = "1";//是
    String ISMAIN_NO = "0";//否


    String PERSONID = "personId";
    /**
     * Holds the same "directorupdate" value as HRPIConstants.DIRECTOR_UPDATE.
     */
    String SYNC_TYPE = "directorupdate";
    String CHARGE_INFO = "chargeinfo";

    //API
    String LEADER_PHOTO = "leader_photo";
    String LEADER_NAME = "leader_name";
    String LEADER_MORE = "leader_more";
    String LEADER_NUMBER = "leader_number";
    String VIEW_DESENSITIZE = "view_desensitize";
    String VECTORAP_SEX = "vectorap_sex";
    String VECTORAP_PHONE = "vectorap_phone";
    String VECTORAP_EMAIL = "vectorap_email";
    String EXPLAIN = "explain";

    String REMOVE_SAVE_FIELD = "removeSaveField";//表单标准，解除操作时需要更新字段

    //操作类型枚举值
    String OPERATE_TYPE_NEW = "0";
    /**
     * Operation types are "0" for new, "1" for cancel and "2" for update. The data-status codes
     * reuse "1" and "2", so a value alone does not show which field it came from.
     */
    String OPERATE_TYPE_CANCEL = "1";
    String OPERATE_TYPE_UPDATE = "2";
    String DATA_STATUS_EFFECTING = "1";//数据状态标志-生效
    String DATA_STATUS_INVALID = "2";//数据状态标志-失效
    /**
     * This is the only negative status code: "-2".
     */
    String DATA_STATUS_DISCARD = "-2";//数据状态标志-废弃
    String OPEN_INFO = "open_info";//推送的唯一标志

    String IMPORT_TYPE = "importtype";//表单-导入处理方式

    String PERSON = "person";
    String UNDER_LINE = "_";
    String PERSON_NUMBER = "person.number";
    String PERSON_NAME = "person.name";
    String ADMINORG_NAME = "adminorg.name";

    String HRMP_HRPI_OPPLUGIN = "hrmp-hrpi-opplugin";//操作插件服务标识
    String HR_ORG_VIEW_TYPE = "21";

    String HOMS_APP = "homs";
    String HOMS_ADMINORGDETAIL = "homs_adminorgdetail";
    String POSITION_ID = "position.id";
    String STDPOSITION_ID = "stdposition.id";
    String JOB_ID = "job.id";
    String STDPOSITION_JOB_ID = "stdposition.job.id";
    String BASEDATAID = "fbasedataid";
    /**
     * A date pattern in which MM is the month and lowercase yyyy the year, with zero padding, so
     * day 5 of month 3 renders ending in "-03-05".
     */
    String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * A five-segment path from employee through laborrelstatus and labrelstatusprd to its id.
     */
    String LABRELSTATUSPRD = "employee.laborrelstatus.labrelstatusprd.id";
    String ISLEADER = "isleader";

    String POSITIONID = "positionId";
    /**
     * Differs from CHARGE_PERSON_ID only by the position segment: "chargeperson.position.id"
     * against "chargeperson.id".
     */
    String CHARGEPERSON_POSITIONID = "chargeperson.position.id";
    String ADMINORG_ORG_ID = "adminorg.org.id";

    String POSITION = "position";
    String STDPOSITION="stdposition";
    String JOB= "job";
}
