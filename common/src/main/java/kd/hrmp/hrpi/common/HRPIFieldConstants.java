/*
 * Field keys and property paths shared across person-information code: entity keys, person,
 * employee, employment-record and experience fields, organization and position references with
 * their versioned forms, basic-information fields, and some code values. Many keys derive from one
 * base; for "position", POSITIONID is "position.id", POSITION_ID is "position_id" and POSITIONNAME
 * is "position.name". The dotted and underscored forms are different strings and cannot be
 * swapped. String and int members are compile-time constants copied into callers. The Long
 * post-type members are boxed values above 127, so compare them with equals.
 */
package kd.hrmp.hrpi.common;

public interface HRPIFieldConstants {
    // 通用实体
    String PERSON = "person";
    /**
     * These bare entity keys are the bases for the id forms below; for example, CMPEMP gives
     * "cmpemp.id" and "cmpemp_id".
     */
    String EMPLOYEE = "employee";
    String EMPENTREL = "empentrel";
    String CMPEMP = "cmpemp";
    String DEPEMP = "depemp";

    // 通用属性
    String NUMBER = "number";

    // 通用字段
    String PERSONID = PERSON + ".id";
    /**
     * PERSON_ID uses an underscore, giving "person_id", while PERSONID above is "person.id".
     * PERSON_REL_ID is "personid", with no separator at all.
     */
    String PERSON_ID = "person_id";
    String PERSONNAME = PERSON + ".name";
    String PERSONNUMBER = PERSON + "." + NUMBER;
    String PERSON_REL_ID = "personid";

    String EMPLOYEEID = EMPLOYEE + ".id";
    String EMPLOYEE_ID = "employee_id";

    String PREEMPLYEE = "preemployee";

    String CMPEMPID = CMPEMP + ".id";
    String CMPEMP_ID = "cmpemp_id";

    String DEPEMPID = DEPEMP + ".id";
    String DEPEMP_ID = "depemp_id";

    String BUSINESSSTATUS = "businessstatus";

    // 雇员专用字段
    String STATUS = "status";

    // 任职经历专用字段
    String ISSINGLE = "issingle";
    String ISPRIMARY = "isprimary";
    String LABORREL_TYPE = "laborreltype";
    String ROLE = "role";
    String ENTERPRISE = "enterprise";
    String LABRELSTATUSPRD = "labrelstatusprd";
    String LABRELSTATUSPRD_ID = "labrelstatusprd_id";
    String LABRELSTATUSCLS = "labrelstatuscls";
    /**
     * Holds the same value, "labrelstatusprd.id", as LABREL_STATUSPRD_ID further down;
     * LABRELSTATUSPRD and LABREL_STATUSPRD are likewise equal.
     */
    String LABRELSTATUSPRDID = LABRELSTATUSPRD + ".id";
    String LABORREL_TYPE_ID = LABORREL_TYPE + ".id";
    String LABORREL_STATUS = "laborrelstatus";
    String LABORREL_STATUS_ID = LABORREL_STATUS + ".id";
    /**
     * STARTDATE and ENDDATE equal START_DATE and END_DATE further down, so either name yields the
     * same key.
     */
    String STARTDATE = "startdate";
    String FIRST_STARTDATE = "firststartdate";
    /**
     * SYSENDDATE, ENDDATE and LASTWORKDATE are separate keys. The same three reappear below,
     * qualified with entity numbers, in the HRPI_EMPPOSORGREL_ and HRPI_EMPENTREL_ keys.
     */
    String SYSENDDATE = "sysenddate";
    String ENDDATE = "enddate";
    String LASTWORKDATE = "lastworkdate";
    String DESCRIPTION = "description";
    String CREATOR_ID = "creator_id";
    String MODIFIER_ID = "modifier_id";

    // 人员经历专用字段
    String ADMINORG = "adminorg";
    String ADMINORGID = ADMINORG + "." + "id";
    String ADMINORG_ID = "adminorg_id";
    String ADMINORGNAME = ADMINORG + "." + "name";
    /**
     * Each versioned reference (adminorgvid, positionvid, stdpositionvid, jobvid) has three forms:
     * the bare key, "_id" and ".id". For example, jobvid gives "jobvid", "jobvid_id" and
     * "jobvid.id".
     */
    String ADMINORGVID  = "adminorgvid";
    /**
     * Repeats the literal "adminorgvid" instead of using ADMINORGVID, so a change to one must be
     * copied to the other by hand.
     */
    String ADMINORGVID_DOT_ID = "adminorgvid" + "." + "id";
    String ADMINORGVID_ID = "adminorgvid_id";
    String POSITION = "position";
    String POSITIONID = POSITION + ".id";
    String POSITION_ID = "position_id";
    String POSITIONNAME = POSITION + "." + "name";

    String POSITIONVID = "positionvid";
    String POSITIONVID_ID = "positionvid_id";
    String POSITIONVID_DOT_ID = POSITIONVID + ".id";

    String STDPOSITION = "stdposition";
    String STDPOSITIONID = STDPOSITION + ".id";
    String STDPOSITIONNAME = STDPOSITION + "." + "name";

    String STDPOSITIONVID = "stdpositionvid";
    String STDPOSITIONVID_ID = "stdpositionvid_id";
    String STDPOSITIONVID_DOT_ID = STDPOSITIONVID + ".id";

    String JOB = "job";
    String JOBID = JOB + "." + "id";
    String JOBNAME = JOB + "." + "name";

    String JOBVID  = "jobvid";
    String JOBVID_ID = "jobvid_id";
    String JOBVID_DOT_ID = JOBVID + ".id";
    String ORGTEAM = "orgteam";
    String ORGTEAMID = ORGTEAM + "." + "id";
    String ORGTEAMNAME = ORGTEAM + "." + "name";

    // 雇员生效版本专用字段
    String OTCLASSIFY = "otclassify";
    String OTCLASSIFYID = OTCLASSIFY + "." + "id";
    String OTCLASSIFYNAME = OTCLASSIFY + "." + "name";

    // 人员基本信息专用字段
    String DUTYWORKROLES = "dutyworkroles";
    String DUTYWORKROLESID = DUTYWORKROLES + "." + "id";
    String DUTYWORKROLESNAME = DUTYWORKROLES + "." + "name";


    String CREDENTIALSTYPE = "credentialstype";
    String CREDENTIALSTYPEID = CREDENTIALSTYPE + "." + "id";
    String ADDRESSTYPE = "addresstype";
    String ADDRESSTYPEID = ADDRESSTYPE + "." + "id";
    String MAINPEOINCHARGE = "mainpeoincharge";
    String FULLPINYIN = "fullpinyin";
    String NAMEEN = "nameen";
    String BIRTHDAY = "birthday";
    String HEADSCULPTURE = "headsculpture";
    String PICTUREFIELD = "picturefield";
    String GENDER = "gender";
    String GENDERID = GENDER  + ".id";

    String POSTYPE = "postype";
    String POSTYPEID = POSTYPE + "." + "id";

    /**
     * POSTYPE also has number and name paths beside its id: "postype.number" and "postype.name".
     */
    String POSTYPENUMBER= POSTYPE + "." + "number";
    String POSTYPENAME= POSTYPE + "." + "name";
    String POSSTATUS = "posstatus";
    String PHONE = "phone";
    String CARD_NO = "cardno";
    String CARD_TYPE = "cardtype";
    String EMAIL = "email";
    String PEREMAIL = "peremail";
    String WORKPHONE = "workphone";

    // 员工专用字段
    String EMPLOYEE_MID = "employee.mid";

    //聘任类型
    String APOSITIONTYPE = "apositiontype";
    String EMPNUMBER = "empnumber";
    String OLDEMPNUMBER = "oldempnumber";

    // 证件类型专用字段
    String MID = "mid";
    // 根据人员索引查对应的人员

    String PERSONINDEXID = "personindexid";
    /**
     * The person-qualified path "person.personindexid", unlike PERSONINDEXID, which is the bare
     * key.
     */
    String PERSON_PERSONINDEXID = "person.personindexid";

    // 职务变动服务专用字段
    String USER = "user";
    String USER_ID = "user_id";

    String TRY_TIME = "trytime";
    String SYNC_TYPE = "synctype";
    String PARAM = "param";
    String RANGE = "range";
    String BATCH_COUNT = "batchcount";

    /**
     * A plain int, so unlike the Long members it needs no unboxing and can be used directly in
     * arithmetic and comparisons.
     */
    int MAX_LENGTH = 2000;
    //剧本业务过滤条件
    String BUS_FILTER = "busfilter";
    //剧本系统过滤条件
    String SYS_FILTER = "sysfilter";
    String ID_CARD = "idcard";

    String IS_FORBIDDEN = "isforbidden";

    String CHECK_HR = "checkhr";
    String CHECK_BOS = "checkbos";
    String REPEAT_KEY = "repeatkey";
    String REPEAT_NAME = "repeatname";
    String REPEAT_NUMBER = "repeatnumber";

    // 输出结果字段
    String RESULT = "result";
    // 组织
    String ORG = "org";
    /**
     * ORGID is "org.id" and ORG_ID is "orgid": the second has no separator, so it is not the
     * underscore form used elsewhere.
     */
    String ORGID = "org.id";
    // 组织id
    String ORG_ID = "orgid";

    // 任职记录
    String LABOR_REL_RECORD = "laborrelrecord";
    // 任职记录id
    String LABOR_REL_RECORDID = LABOR_REL_RECORD + "." + "id";

    // 岗位类型
    // 主任职
    Long PSOTYPR_MAIN_VALUE =1010L;
    // 兼任职
    Long PSOTYPR_VALUE =1020L;

    String LAW_ENTITY = "lawentity";
    String LAW_ENTITY_ID = "lawentityid";
    /**
     * LAW_ENTITY_ID is "lawentityid" with no separator; the dotted id path is this key,
     * "lawentity.id".
     */
    String LAW_ENTITY_PK = "lawentity" + "." + "id";

    String ASSIGN_NO = "assignno";

    String SERIAL_NO = "serialno";

    String ISMANAGED = "ismanaged";

    String ISSYSTEM = "issystem";

    String POST_CATE_GORY = "postcategory";

    /**
     * Built from POST_CATE_GORY, giving "postcategory.id".
     */
    String POST_CATE_GORYID = POST_CATE_GORY + "." + "id";

    String BSED = "bsed";
    String INITSTATUS = "initstatus";


    String SERVICE_AGE_SCHEME = "serviceagescheme";

    String ADJUST_LENGTH = "adjustlength";

    String SERVICELENGTH = "servicelength";

    String BOID = "boid";

    // 人员经历相关，异动变化日期字段
    String HRPI_EMPPOSORGREL_SYSENDDATE = "hrpi_empposorgrel.sysenddate";
    /**
     * Qualified with the entity number, as in "hrpi_empposorgrel.enddate"; the hrpi_empentrel trio
     * below follows the same pattern.
     */
    String HRPI_EMPPOSORGREL_ENDDATE = "hrpi_empposorgrel.enddate";
    String HRPI_EMPPOSORGREL_LASTWORKDATE = "hrpi_empposorgrel.lastworkdate";

    String HRPI_EMPENTREL_SYSENDDATE = "hrpi_empentrel.sysenddate";
    String HRPI_EMPENTREL_ENDDATE = "hrpi_empentrel.enddate";
    String HRPI_EMPENTREL_LASTWORKDATE = "hrpi_empentrel.lastworkdate";

    // 国籍字段名称
    String HRPI_NATIONALITY = "nationality";

    // 是否最新记录
    String ISLATESTRECORD = "islatestrecord";

    // 主数据同步隶属雇员筛选用 当前人员档案编码
    String EMPLOYEE_EMPNUMBER = "employee.empnumber";
    // 继承人编码
    String INHERIT_NUMBER = "inheritnumber";

    // 职务
    String POSITIONTYPE_STANDARD_POSITION = "0";
    /**
     * Position types are the strings "0", "1" and "2"; the standard-position type above is "0".
     */
    String POSITIONTYPE_POSITION = "1";
    String POSITIONTYPE_JOB = "2";
    String SORT = "sort";

    // 公司
    String COMPANY = "company";
    // 公司id
    String COMPANRY_ID = "company_id";
    // 雇佣信息
    String LABREL_STATUSPRD = "labrelstatusprd";
    // 雇佣信息id
    String LABREL_STATUSPRD_ID = "labrelstatusprd.id";
    // 雇佣信息number
    String LABREL_STATUSPRD_NUMBER = "labrelstatusprd.number";
    // 起
    String START_DATE = "startdate";
    // 止
    String END_DATE = "enddate";
    /**
     * Entity numbers with the "hrpi_" prefix, distinct from the bare keys EMPLOYEE and EMPENTREL.
     */
    String HRPI_EMPLOYEE = "hrpi_employee";
    String HRPI_EMPENTREL = "hrpi_empentrel";
    // 报告类型
    String REPORT_TYPE = "reporttype";
    /**
     * Built from REPORT_TYPE, giving "reporttype.id".
     */
    String REPORT_TYPE_ID = REPORT_TYPE + ".id";
    // 直接上级
    String SUPERIOR_DEPEMP = "superiordepemp";
    /**
     * Gives "superiordepemp.id"; the other superior keys below are bare keys with no id suffix.
     */
    String SUPERIOR_DEPEMPID = SUPERIOR_DEPEMP + ".id";
    // 上级人员
    String SUPERIOR_PERSON = "superior";
    // 上级雇员
    String SUPERIOR_EMPLOYEE = "superioremployee";
    // 上级行政组织
    String SUPERIOR_ADMINORG = "superioradminorg";
    // 上级角色类型
    String SUPERIOR_ROLE = "superiorrole";
    /**
     * A three-segment path, "position.workrole.id", that reaches a work-role id through position.
     */
    String POSITION_WORK_ROLE = "position.workrole.id";

    /**
     * Holds just "date", not a field-specific name such as "startdate".
     */
    String QUERY_DATE = "date";
}
