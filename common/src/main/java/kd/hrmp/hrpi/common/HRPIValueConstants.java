/*
 * Holds fixed ids and codes for person base data as boxed Long or String. Several unrelated Long
 * constants share the value 1010L, so a value only has meaning together with the field it is
 * compared against. These values are above the Long cache range, so compare them with equals, not
 * ==.
 */
package kd.hrmp.hrpi.common;

public interface HRPIValueConstants {

    /**
     * 统计分类：试用期
     */
    Long CATEGORY_PROBATION = 1010L;

    /**
     * 劳动关系状态类型：在职
     */
    Long LABRELSTATUSCLS_ON = 1020L;

    /**
     * 劳动关系状态：在职
     */
    Long LABRELSTATUSPRD_ING = 1010L;
    Long LABRELSTATUSPRD_END = 1020L;

    Long POS_CATEGORY_FULL = 1010L;
    Long POS_CATEGORY_PART = 1020L;
    Long POS_CATEGORY_EXPAT = 1040L;
    Long POS_CATEGORY_ROTATION = 1060L;

    Long HR_GROUP = 1010L;

    Long DEPCY_TYPE_LOCAL = 1010L;

    /**业务主体：人力资源*/
    Long BUSINESS_HR = 103010L;

    /**业务对象类型：员工*/
    Long BUS_OBJ_TYPE_EMP = 1010L;

    /**业务操作类型：初始化添加*/
    Long ACTION_TYPE_INIT = 101230L;

    /**岗位类型：岗位*/
    String POS_TYPE_POSITION = "1";
    /**岗位类型：标准岗位*/
    String POS_TYPE_STD = "0";

    String POS_TYPE_JOB="2";//岗位类型-职位


    Long OTCLASSIFY_1010 = 1010L;//计算天数：自然日
    Long OTCLASSIFY_1020 = 1020L;//计算天数：工作日

    /**
     * Each number code ends in _S; LEFT's 1040_S shares its digits with
     * NUMBER_LABSTATUSCLS_LEFT_ID, 1040L.
     */
    String NUMBER_LABSTATUSCLS_PROBATION = "1010_S";//劳动关系状态：试用期
    String NUMBER_LABSTATUSCLS_ING = "1020_S";//劳动关系状态：在职
    String NUMBER_LABSTATUSCLS_TOBEALLOCATED = "1030_S";//劳动关系状态：待分配
    String NUMBER_LABSTATUSCLS_LEFT = "1040_S";//劳动关系状态类型：离职
    String NUMBER_LABSTATUSCLS_RETIRE = "1050_S";//劳动关系主要状态退休
    String NUMBER_LABSTATUSCLS_REENTRY = "1060_S";//劳动关系主要状态再入职



    Long NUMBER_LABSTATUSCLS_LEFT_ID = 1040L;//劳动关系状态类型：离职

    Long CARD_TYPE = 1010L;// 证件类型："1010 身份证"


    /**
     * These are string flags, so compare them as text: "1" and 1 are not equal.
     */
    String IS_PRIMARY_YES = "1";// 主任职
    String IS_PRIMARY_NO = "0";// 兼职

    /**工号继承：否*/
    String INHERIT_NUMBER_NO = "1";
    /**工号继承：是*/
    String INHERIT_NUMBER_YES = "2";

}
