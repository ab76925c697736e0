/*
 * Serving-employee service-length init: isQuit answers false, and cusDynamicObject leaves the
 * record unchanged.
 */
package kd.hrmp.hrpi.business.init.personlen;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 入职员工服务年限初始化
 */
public class HRPIOnboardPersonlenInitServiceImpl extends HRPIPersonlenCommonInitServiceImpl {

    /**
     * 服务年限按导入值保存，不需补充
     */
    @Override
    public void cusDynamicObject(DynamicObject personlenDy) {
    }

    @Override
    public boolean isQuit() {
        return false;
    }
}
