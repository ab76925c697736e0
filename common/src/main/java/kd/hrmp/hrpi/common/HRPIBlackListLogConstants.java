/*
 * Keys for the blacklist operation log entity "hrpi_blacklistlog": header fields, log type and
 * source, and a per-operation detail grid that records the changed item with its before and after
 * values.
 */
package kd.hrmp.hrpi.common;

public interface HRPIBlackListLogConstants {

    String OPERATION = "operation";
    String VIEWLOG = "viewlog";
    String NUMBER = "number";
    String CREATOR = "creator";
    String CREATETIME = "createtime";
    /**
     * PERSONNAME and PERSONNUMBER are separate keys from EMP_NUMBER and IS_SYSPERSON further down,
     * which hold the same strings as the blacklist form's EMP_NUM and PERSON_TYPE keys.
     */
    String PERSONNAME = "personname";
    String PERSONNUMBER = "personnumber";
    String DESCRIPTION = "description";

    //日志类型
    String PERSONTYPE = "persontype";

    //业务来源
    String SOURCE = "source";

    //操作明细
    String ENTRYENTITY = "entryentity";

    //操作原因
    String OPERATIONREASON = "operationreason";

    //变动项
    String FIELDNAME = "fieldname";

    //变动前
    String UPDATEBEFORE = "updatebefore";

    //变动后
    String UPDATEAFTER = "updateafter";

    //操作
    String OPERATIONNAME = "operationname";

    //日志表
    String HRPI_BLACKLISTLOG = "hrpi_blacklistlog";

    //人员档案编号
    String EMP_NUMBER = "empnumber";

    //是否有人员id
    String IS_SYSPERSON = "issysperson";


}
