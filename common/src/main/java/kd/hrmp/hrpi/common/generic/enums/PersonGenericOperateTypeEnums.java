package kd.hrmp.hrpi.common.generic.enums;

/**
 * @Description 人员通用业务操作枚举
 **/
public enum PersonGenericOperateTypeEnums {

    /**
     * 校验数据
     */
    VALIDATE,

    /**
     * 保存数据
     */
    SAVEBATCH,

    /**
     * 删除数据
     */
    DELETEBATCH,

    /**
     * 通过统一操作服务保存数据
     */
    SAVEBATCHSTANDARD,

    /**
     * 作废数据
     */
    DISCARDBATCH,

    /**
     * 修订数据
     */
    REVISEVERSIONBATCH

}
