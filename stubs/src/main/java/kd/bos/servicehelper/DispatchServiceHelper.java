/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.servicehelper;

import kd.bos.stub.Services;

public class DispatchServiceHelper {
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        return Services.invoke(appId, serviceName, methodName, params);
    }
}
