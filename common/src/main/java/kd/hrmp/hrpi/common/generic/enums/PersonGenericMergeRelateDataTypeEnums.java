package kd.hrmp.hrpi.common.generic.enums;

/**
 * @Description 人员关联数据拼装数据来源
 **/
public enum PersonGenericMergeRelateDataTypeEnums {

    /**
     * 上下文
     */
    CONTEXT,
    /**
     * 数据库
     */
    UPDATEDB,

    /**
     * 上下文中移除
     */
    CONTEXTREMOVE

}
