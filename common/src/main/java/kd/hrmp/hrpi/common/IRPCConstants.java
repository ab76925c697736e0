/*
 * Holds the parameter keys, result keys and field names for person queries, together with lists of
 * allowed values. These lists cover business status, post state class, time model, position field
 * and person type. The ImmutableList constants reject null and throw UnsupportedOperationException
 * on any change. IGNORE_SET names the bookkeeping and version fields that change filtering skips.
 */
package kd.hrmp.hrpi.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public interface IRPCConstants {

   String KEY_SIGN = "sign";
   String KEY_SIGN_LIST = "signList";
   String KEY_BUSINESS_STATUS = "businessStatus";
   String NO_DATA_TIPS = "there is no data in the condition";
   String KEY_PO_STATE_CLS = "postatecls";
   String POSTATUS_STATE_CLS = "posstatus.poststatecls.id";

   String PERSON = "person";
   String NUMBER = "number";
   String EMP_NUMBER = "empnumber";//人员-工号
   String EMPLOYEE = "employee";
   String DEPEMP = "depemp";
   String ID = "id";
   String PHONE = "phone";
   String GENDER = "gender";
    String STARTDATE = "startdate";
    String ENDDATE = "enddate";
    String CREDENTIALSTYPE = "credentialstype";
   String PERSONINDEXID = "personindexid";
   String HEADSCULPTURE = "headsculpture";
   String LABORRELTYPE = "laborreltype";
   String LABORRELSTATUS = "laborrelstatus";
   String ISLATESTRECORD = "islatestrecord";
   /*application org union  limit filed */
   List<String> LIMIT_FILED_QEMPPOSORG = ImmutableList.of(PERSON , NUMBER , EMPLOYEE , DEPEMP);
   /** filter business 是 1：生效  2：失效 */
   String BUSINESS_EFF = "1";
   String BUSINESS_EXPIRED = "2";
   /** filter business：全部 */
    String BUSINESS_ALL = "*";
   /**
    * This list leaves out BUSINESS_ALL ("*"), which appears in the _EXTRA list below, so a check
    * against this list rejects "*".
    */
   List<String> LIMIT_BUSINESS_STATUS_ENUM = ImmutableList.of(BUSINESS_EFF,BUSINESS_EXPIRED);
    List<String> LIMIT_BUSINESS_STATUS_ENUM_EXTRA = ImmutableList.of(BUSINESS_EFF,BUSINESS_EXPIRED,BUSINESS_ALL);
   Long BEFORE_ONDUTY = 1010L;
   Long DURING_ONDUTY = 1020L;
   Long NOT_ONDUTY = 1030L;
   /**
    * contains on this list uses Long.equals, so Integer 1010 does not match 1010L.
    */
   List<Long> LIMIT_POSTATECLS_ENUM = ImmutableList.of(BEFORE_ONDUTY,DURING_ONDUTY,NOT_ONDUTY);
   /*fields ignored when filtering changes*/
   Set<String> IGNORE_SET = Sets.newHashSet("creator" , "createtime" , "modifier" , "modifytime"
           , "initdatasource" , "initstatus" , "initbatch" , "ismodify", "changedescription" , "hisversion", "sourcevid",
           "issingle","datastatus","iscurrentversion","bred","bsed","bsled");

    /**
     * Differs from CREDENTIALS_TYPE only in letter case, and string keys compare case-sensitively,
     * so the two never match; CREDENTIALSTYPE holds the same value as CREDENTIALS_TYPE.
     */
    String KEY_CREDENTIALS_TYPE = "credentialsType";
    String CREDENTIALS_TYPE = "credentialstype";

   String KEY_NUMBERS = "numbers";
   String PERSON_ID = "person_id";
   String KEY_NAME = "name";
   String KEY_PHONE = "phone";
   String KEY_FUZZYFLAG = "fuzzyFlag";
   String KEY_MATCHARGS = "matchArgs";
   String KEY_SIMILARITY = "similarity";

    /** 入职日期 */
    String ADMISSIONDATE = "admissiondate";

   /**
     * 毕业院校
     */
    String GRADUATESCHOOL = "graduateschool";
    String KEY_GRADUATESCHOOL = "graduateschool_id";

    String UNITNAME = "unitname";
    /*time filter param*/
    String KEY_Q_TIME_MODEL = "qTimeModel";
    /*include sub org */
    String KEY_INCLUDE_SUB_ORG = "includeSubOrg";
    /*paging param*/
    String KEY_MAXID = "maxId";
    String KEY_SINGLE_PAGE_ROWS = "singlePageRows";
    /**
     * time filter：时间过滤类型
     */
    String KEY_DATE_ONE = "dateOne";

    String KEY_DATE_TWO = "dateTwo";

    String BEFORE = "-1";

    String DURING = "0";

    String AFTER = "1";

    /**
     * This is a raw List of the codes "-1", "0" and "1", so contains accepts any object: Integer 0
     * is not equal to "0" and fails the check.
     */
    List LIMIT_TIMEMODEL_ENUM = ImmutableList.of(BEFORE , DURING , AFTER);
    /**
     * 任职信息查询
     */
    String ADMIN_ORG = "adminorg";
    String ADMIN_ORG_ID = "adminorg_id";

    String POSITION = "position";

    String JOB = "job";

    String STD_POSITION = "stdposition";

    /**
     * Holds the plain keys, not the underscore id forms such as ADMIN_ORG_ID.
     */
    List LIMIT_POS_ENUM = ImmutableList.of(ADMIN_ORG , POSITION , JOB , STD_POSITION);

    String KEY_ROLE_IDS = "roleIds";

    String KEY_ORG_IDS = "orgIds";

    String KEY_DATE_TIME = "dateTime";

    String KEY_QUERY_RESULT = "queryResult";

    String SOCIAL_WORK_AGE = "socialWorkAge";
    String COMPANY_WORK_AGE = "companyWorkAge";
    String EMPLOYEE_ID = "employee_id";

    /**
     * These two keys have the same values as ADJUST_LENGTH and SERVICE_AGE_SCHEME in
     * HRPIPersonReviseConstants.
     */
    String ADJUST_LENGTH = "adjustlength";
    String SERVICE_AGE_SCHEME = "serviceagescheme";

    String AGE_CONTINUE = "2";
    String AGE_RESET = "1";

    String POS_TYPE = "postype";

    String LAB_REL_STATUS_CLS = "labrelstatuscls";

    String LAB_REL_STATUS_PRD = "labrelstatusprd";

    String CUSTOM_FILTER = "customFilter";

    String DEPEMP_ID = "depemp_id";

    /**
     * This boxed 1010L has the same value as several constants in HRPIValueConstants; compare it
     * with equals.
     */
    Long IN_LABOUR = 1010L;

    String EMPLOYEE_IDS = "employeeids";
    String PRECISION = "precision";

    String JUMP_FILTER_BUSINESS_STATUS = "jumpFilterBusinessStatus";

    String PAGE_HPFS_CHGRECORDENTRY = "hpfs_chgrecordentry";

    String PAGE_HPFS_CHGRECORD = "hpfs_chgrecord";

    /* 附加检索查询返回内容标识-标准信息变更 */
    String CHG_INFOS = "chgInfos";

    String USER = "user";

    /**
     * Shares PERSON, EMPLOYEE and DEPEMP with LIMIT_FILED_QEMPPOSORG, adds USER and leaves out
     * NUMBER.
     */
    List<String> LIMIT_PERSON_TYPE = ImmutableList.of(USER,PERSON,EMPLOYEE,DEPEMP);

    /**
     * This is the dotted path form; POSTCATEGORG_ID is the underscore form of the same name.
     */
    String POSTCATEGORGID = "postcategory.id";

    String POSTCATEGORG_ID = "postcategory_id";

    String POSTYPE_ID = "postype_id";

}
