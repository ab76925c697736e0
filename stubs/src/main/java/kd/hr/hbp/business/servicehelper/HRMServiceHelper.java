/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.business.servicehelper;

import kd.bos.stub.Services;

public class HRMServiceHelper {
    public static Object invokeHRMPService(String appId, String serviceName, String methodName, Object[] params) {
        return Services.invoke(appId, serviceName, methodName, params);
    }

    public static Object invokeHRService(String appId, String serviceName, String methodName, Object[] params) {
        return Services.invoke(appId, serviceName, methodName, params);
    }
}
