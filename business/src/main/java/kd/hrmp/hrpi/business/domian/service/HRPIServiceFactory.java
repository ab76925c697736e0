/*
 * Holds one shared instance each of the user-sync and init services as public static fields, set
 * when the class is first initialized.
 */
package kd.hrmp.hrpi.business.domian.service;

import kd.hrmp.hrpi.business.domian.service.impl.HRPIInitServiceImpl;
import kd.hrmp.hrpi.business.domian.service.impl.SynChargeToUserServiceImpl;

/**
 * HRPI服务工厂
 */
public class HRPIServiceFactory {

    public static final ISynChargeToUserService synChargeToUserService = SynChargeToUserServiceImpl.getInstance();

    public static final IHRPIInitService initService = HRPIInitServiceImpl.getInstance();
}
