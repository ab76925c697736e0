/*
 * Defines the page and entity identifiers for person information, plus fixed lists that group
 * those identifiers by area: person, department assignment, employee and company. Each string
 * names one page or entity. The lists are implicitly public static final, so every caller shares
 * the same list objects.
 */
package kd.hrmp.hrpi.common;

import java.util.Arrays;
import java.util.List;

public interface HRPIPageConstants {

   String PAGE_PERSONMODEL = "hrpi_personmodel";

   /**人员*/
   String PAGE_PERSON = "hrpi_person";
   /**雇员*/
   String PAGE_EMPLOYEE = "hrpi_employee";
   /**雇佣*/
   String PAGE_EMPENTREL = "hrpi_empentrel";
   /**非雇佣关系*/
   String PAGE_EMPNONENTREL = "hrpi_empnonentrel";
   String PAGE_CMPEMP = "hrpi_cmpemp";
   /**管理范围(主管)*/
   String PAGE_MANAGINGSCOPE = "hrpi_managingscope";
   String PAGE_DEPEMP = "hrpi_depemp";
   /**
    * Carries the hspm prefix rather than hrpi, yet DEPEMPENTITYS and DISCARD_DEPEMPENTITYS include
    * this value next to hrpi entities.
    */
   String PAGE_ERMANFILE = "hspm_ermanfile";
   /**任职信息*/
   String PAGE_EMPPOSORGREL = "hrpi_empposorgrel";
   /**全量任职经历*/
   String PAGE_EMPPOSORGRELALL = "hrpi_emporgrelall";
   /**个人信息-非时序信息*/
   String PAGE_PERNONTSPROP = "hrpi_pernontsprop";
   /**个人信息-时序信息*/
   String PAGE_PERTSPROP = "hrpi_pertsprop";
   String PAGE_PEREXT = "hrpi_perext";
   /**联系信息*/
   String PAGE_PERCONTACT = "hrpi_percontact";
   /**证照信息*/
   String PAGE_PERCRE = "hrpi_percre";
   /**教育经历*/
   String PAGE_PEREDUEXP = "hrpi_pereduexp";
   String PAGE_PERREGION = "hrpi_perregion";
   /**人员修订主数据配置页面*/
   String PAGE_HRPI_PERSONENTITYCONF = "hrpi_personentityconf";
   /**人员异动*/
   String PAGE_CHARGE_PERSON = "hrpi_chargeperson";
   /**人员异动单*/
   String PAGE_CHARGE_PERSON_ADD = "hrpi_chargeperson_add";
   /**人员异动日志*/
   String PAGE_CHARGE_PERSON_LOG = "hrpi_chargepersonlog";
   /**人员异动日志分录*/
   String PAGE_CHARGE_LOG_ENTRY = "hrpi_chargelogentry";
   /**记录异动数据来源页面*/
   String PAGE_CHARGE_SOURCE = "hrpi_changesource";
   /**人员地址*/
   String HRPI_PERADDRESS = "hrpi_peraddress";
   String HRPI_EMPJOBREL = "hrpi_empjobrel";
   /**人员角色分配*/
   String PAGE_PERSONROLEREL = "hrpi_personrolerel";
   /**岗位HR信息*/
   String HBPM_POSITIONHR = "hbpm_positionhr";
   /**标准岗位*/
   String HBPM_STPOSITION = "hbpm_stposition";
   /**上级关系*/
   String PAGE_EMPSUPREL = "hrpi_empsuprel";
   /**服务期限信息*/
   String PAGE_PERSERLEN = "hrpi_perserlen";
   /**工作地点信息*/
   String PAGE_BASELOCATION = "hrpi_baselocation";
   /**其他工作经历*/
   String PAGE_PREWORKEXP = "hrpi_preworkexp";
   /**员工卡片*/
   String HRPI_CHARGEPERSONCARD = "hrpi_chargepersoncard";
   /**员工卡片更多页面*/
   String HRPI_CHARGEPERSONCARDMORE = "hrpi_chargepersoncardmore";

   /**
    * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
    * while set would change the shared list for every caller. The entries are literals equal to
    * PAGE_PERSON, PAGE_PERNONTSPROP, PAGE_PERTSPROP, PAGE_PERCONTACT and PAGE_PERREGION, not
    * references to them, so editing one of those constants needs a matching edit here.
    */
   List<String> PERSONENTITYS = Arrays.asList(new String[]{"hrpi_person"
           ,"hrpi_pernontsprop"
           ,"hrpi_pertsprop"
           ,"hrpi_percontact"
           ,"hrpi_perregion"});
   /**
    * Holds the values of PAGE_EMPPOSORGREL, PAGE_DEPEMP, PAGE_PERSONROLEREL and PAGE_ERMANFILE,
    * copied as literals under the same rules as PERSONENTITYS.
    */
   List<String> DEPEMPENTITYS = Arrays.asList(new String[]{"hrpi_empposorgrel"
           ,"hrpi_depemp"
           ,"hrpi_personrolerel"
           ,"hspm_ermanfile"});
   /**
    * Holds the four DEPEMPENTITYS values plus the value of PAGE_EMPPOSORGRELALL, in a different
    * order, so the two lists differ in size and order.
    */
   List<String> DISCARD_DEPEMPENTITYS = Arrays.asList(new String[]{
           "hrpi_depemp",
           "hrpi_empposorgrel",
           "hrpi_emporgrelall",
           "hrpi_personrolerel",
           "hspm_ermanfile"});
   List<String> EMPLOYEEENTITYS = Arrays.asList(new String[]{"hrpi_employee"
           ,"hrpi_empentrel"});
   List<String> CMPENTITYS = Arrays.asList(new String[]{"hrpi_cmpemp"
           ,"hrpi_managingscope"});
   /**
    * Same contents as EMPLOYEEENTITYS but a separate list object, so equals between the two is
    * true while == is false.
    */
   List<String> EMPLOYEEUPENTITYS = Arrays.asList(new String[]{"hrpi_employee"
           ,"hrpi_empentrel"});

   /**
    * 劳动关系记录
    */
   String PAGE_LABORRELRECORD = "hrpi_laborrelrecord";
   /**
    * 工作日历关系
    */
   String PAGE_WORKCALENREL = "hrpi_workcalenrel";
   /**
    * 控制层工作落点
    */
   String PAGE_CONTROL_WORK_LOC= "hrpi_contrworkloc";
   /**
    * 试用期管理
    */
   String PAGE_TRIAL_PERIOD = "hrpi_trialperiod";
   /**
    * 试用期管理结果
    */
   String PAGE_TRIAL_PERIODRST = "hrpi_trialperiodrst";

   /**
    * 岗位类型
    */
   String HBSS_POSTYPE = "hbss_postype";

   /**
    * 再入职关联初始化
    */
   String PAGE_REENTRYRELATE_INIT = "hrpi_reentryrelate_init";

   String HRPI_APPOINTREMOVEREL = "hrpi_appointremoverel";
   String HRPI_ATTACHTRVISECON = "hrpi_attachrevisecon";
   String HRPI_CALLINFRESULT = "hrpi_callinfresult";
   String HRPI_NUMBERREUSEINF = "hrpi_numberreuseinf";

   /**
    * 汇报关系类型
    */
   String HBPM_REPORTCORELTYPE = "hbpm_reportcoreltype";
   /**
    * 职级HR
    */
   String PAGE_JOBLEVEL ="hbjm_joblevelhr";
   /**
    * 职等HR
    */
   String PAGE_JOBGRADE ="hbjm_jobgradehr";
}
