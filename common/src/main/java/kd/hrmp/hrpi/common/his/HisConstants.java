/*
 * Groups string and long constants used by history-versioned records: status codes, field names,
 * change-event operation names and codes, and file type ids. The codes are strings, so comparisons
 * must use string equality against the matching field.
 */
package kd.hrmp.hrpi.common.his;

public interface HisConstants {

    // 归档状态常量HISSTATUS
    String HISSTATUS_SCHEDULEEFFECT = "0";
    /**
     * The same text is reused with other meanings further down, e.g. "1" is both HISSTATUS_EFFECT
     * and BUSINESSSTATUS_EFFECT, so each check must name the field it reads.
     */
    String HISSTATUS_EFFECT = "1";
    String HISSTATUS_LOSEEFFECT = "2";
    String HISSTATUS_DISCARD = "-1";
    String HISSTATUS_LOGICALDELETE = "-2";

    // 业务状态常量BUSINESSSTATUS
    String BUSINESSSTATUS_EFFECT = "1";
    String BUSINESSSTATUS_LOSEEFFECT = "2";

    /**
     * A separate effect flag in which lose effect is "-1", the same text as HISSTATUS_DISCARD,
     * while BUSINESSSTATUS_LOSEEFFECT is "2".
     */
    String STATUS_EFFECT = "1";
    String STATUS_LOSS_EFFECT = "-1";

    // 任职经历单据头字段名
    String FIELD_EVENT = "event";
    // 归档字段常量
    String FIELD_BSED = "bsed";
    String FIELD_BSLED = "bsled";
    String FIELD_BOID = "boid";
    String FIELD_ISCURRENTVERSION = "iscurrentversion";
    String FIELD_CE = "ce";
    String FIELD_CEDT = "cedt";
    String FIELD_LME = "lme";
    String FIELD_LMEDT = "lmedt";
    String FIELD_DATASTATUS = "datastatus";
    String FIELD_EE = "ee";
    String FIELD_EEDT = "eedt";
    String FIELD_BREDT = "bredt";
    String FIELD_DE = "de";
    String FIELD_DEDT = "dedt";
    String FIELD_LDE = "lde";
    String FIELD_LDEDT = "ldedt";
    String FIELD_BRLED = "brled";
    String FIELD_BRLEDT = "brledt";
    String FIELD_LEE = "lee";
    String FIELD_LEEDT = "leedt";
    String FIELD_BUSINESSSTATUS = "businessstatus";
    String FIELD_ISLASTVERSION = "islastversion";
    String FIELD_ISNEWBO = "isnewbo";
    // 变动事件类型字段名
    String OP_ADDNEW = "addnew";
    String OP_UPDATE = "update";
    String OP_EFFECT = "effect";
    String OP_DISCARD = "discard";
    String OP_DELETE = "delete";
    String OP_INVALID = "invalid";
    String OP_UNAUDIT = "unaudit";

    // 变动事件类型字段值
    String OP_SAVE_VALUE = "1"; // 激活状态 保存
    /**
     * These are the codes stored for change events, distinct from the operation names above: "1"
     * save, "2" new change, "3" change edit or unaudit, "4" delete, per the inline comments.
     */
    String OP_ADDNEW_VALUE = "2"; // 激活状态 新增异动
    String OP_MODIFY_VALUE = "3"; // 激活状态 异动修改 反审核

    String OP_DELETE_VALUE = "4"; // 激活状态 删除

    // 子表变动数据字段
    String FIELD_PERSONID = "person_id";
    String FIELD_PERSON = "person";

    String FIELD_BO = "bo";
    String FIELD_ID = "id";
    String FIELD_VID = "vid";
    String FIELD_NAME = "name";



    /**
     * Long ids of employment file types, as named in the inline comments; they are compared as
     * numbers, not strings.
     */
    long ENUM_FILETYPE_MAINEMPPOS = 1010L;	//主任职；
    long ENUM_FILETYPE_PARTTIME = 1020L;	//兼职
    long ENUM_FILETYPE_DISPATCHOUT = 1030L;	//外派
    long ENUM_FILETYPE_SECOND = 1040L;		//借调
    long ENUM_FILETYPE_NOTMAINEMPPOS = 1050L;	//非主任职；
    long ENUM_FILETYPE_QUIT = 1060L;		//离职
    long ENUM_FILETYPE_RETIRE = 1070L;		//退休


    String SOURCE_VID = "sourcevid";

}
