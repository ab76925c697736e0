/*
 * Keys for the blacklist forms and pages: person fields, the reasons recorded when adding or
 * removing an entry, the certificate entry grid, page ids and some numeric status and
 * certificate-type codes. The Long members are boxed values above 127, so compare them with equals
 * or longValue rather than ==, because Java does not promise one shared instance for such values.
 */
package kd.hrmp.hrpi.common;

public interface HRPIBlackListConstants {

    String NAME = "name";
    String EMP_NUM = "empnumber";
    String NUMBER = "number";
    String PHONE = "phone";
    String EMAIL = "email";
    String GENDER = "gender";
    String EMP_PICTURE = "emppicture";//黑名单人员照片
    String NATION = "nation";
    /**
     * The constant name differs from its value: PERSON_TYPE holds "issysperson".
     */
    String PERSON_TYPE = "issysperson";

    //加入黑名单字段
    String DY_TOREASON = "toreason";
    String REASON_DETAIL = "reasondetail";
    //解除黑名单字段
    String MODIFY_REASON = "modifyreason"; //修改原因
    //人员档案动态面板
    String DY_EMPLOYEE = "employee";
    /**
     * Appends "id" with no period, giving "employeeid" rather than "employee.id".
     */
    String EMPLOYEE_ID = DY_EMPLOYEE + "id";
    String PID = "personindex";
    String DY_EMP_TYPE = "emptype";

    //系统字段，创建者、创建时间
    String MODIFIER = "modifier";
    String MODIFY_TIME = "modifytime";
    String CREATOR = "creator";
    String CREATE_TIME = "createtime";

    //证件类型及号码动态表单
    String ENTRY_ENTITY = "entryentity";
    String ENTRY_CARD_TYPE = "cardtype";
    String ENTRY_CARD_NUM = "cardnumber";
    String ENTRY_ISMAIN_CARD = "ismaincard";

    String PERSON_PANEL = "cardpanel";

    String BLACKLIST_FORM_ID = "hrpi_blacklist";
    //界面页面
    String PAGE_PERSON_OPT = "hrpi_blackpersonopt";
    String PAGE_RM_BLACKLIST = "hrpi_rmblacklist";
    String PAGE_PERSON_CARD = "hrpi_simplecard";

    //状态常数
    //在职
    Long HBSS_LABORRELSTATUS_1020 = 1020L;
    //入职在职状态
    Long HBSS_LABRELSTATUSCLS_1010 = 1010L;
    //离退职在职状态
    Long HBSS_LABRELSTATUSCLS_1040 = 1040L;

    //证件类型常数
    Long CARD_TYPE_1010 = 1010L;



}
