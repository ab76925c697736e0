/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.exception.KDBizException;
import kd.bos.stub.service.DarkPositionService;
import kd.bos.stub.service.HrcsService;
import kd.bos.stub.service.HspmService;
import kd.bos.stub.service.InitPositionAndJobService;
import kd.bos.stub.service.LicenseService;
import kd.bos.stub.service.NumberReuseService;
import kd.bos.stub.service.StandardPositionService;
import kd.bos.stub.service.OdcConfigParamService;
import kd.bos.stub.service.SyncUserService;

/**
 * The other applications' services, by application and service name. A call runs the stand-in
 * service's method of that name over the store; an unknown service or method is an error.
 */
public final class Services {
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        register("hbpm", "IDarkPostionService", new DarkPositionService());
        register("haos", "IHAOSOdcConfigParamService", new OdcConfigParamService());
        register("bos", "ISyncUserService", new SyncUserService());
        register("hbpm", "IStandardPositionService", new StandardPositionService());
        register("hbpm", "IInitPositionAndJobService", new InitPositionAndJobService());
        register("bos", "ILicenseService", new LicenseService());
        register("hrcs", "IHRCSService", new HrcsService());
        register("hrcs", "IHRCSBizDataPermissionService", new HrcsService());
        register("hspm", "IHSPMService", new HspmService());
        register("hrpi", "INumberReuseService", new NumberReuseService());
    }

    private Services() {
    }

    private static void register(String app, String service, Object implementation) {
        SERVICES.put(app + "/" + service, implementation);
    }

    public static Object invoke(String app, String service, String method, Object[] args) {
        Object target = SERVICES.get(app + "/" + service);
        if (target == null) {
            throw new KDBizException("unknown service " + app + "/" + service);
        }
        Object[] params = args == null ? new Object[0] : args;
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == params.length) {
                try {
                    return candidate.invoke(target, params);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new KDBizException(e.getCause().toString());
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new KDBizException("bad call of " + app + "/" + service + "." + method + ": " + e);
                }
            }
        }
        throw new KDBizException("unknown method " + app + "/" + service + "." + method);
    }
}
