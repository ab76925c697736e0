/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Calls the extensions registered for an extension point; without any, the default
 * implementation.
 */
public class PluginProxy<T> {
    private static final Map<String, List<Object>> EXTENSIONS = new ConcurrentHashMap<>();

    private final List<T> plugins = new ArrayList<>();

    public static void register(String extPointName, Object extension) {
        EXTENSIONS.computeIfAbsent(extPointName, key -> new ArrayList<>()).add(extension);
    }

    public static void unregisterAll(String extPointName) {
        EXTENSIONS.remove(extPointName);
    }

    public static <T> PluginProxy<T> create(T defaultImpl, Class<T> type, String extPointName) {
        PluginProxy<T> proxy = new PluginProxy<>();
        List<Object> extensions = EXTENSIONS.getOrDefault(extPointName, new ArrayList<>());
        if (extensions.isEmpty()) {
            proxy.plugins.add(defaultImpl);
        } else {
            extensions.forEach(extension -> proxy.plugins.add(type.cast(extension)));
        }
        return proxy;
    }

    public <R> List<R> callAfter(Function<T, R> call) {
        List<R> results = new ArrayList<>();
        plugins.forEach(plugin -> results.add(call.apply(plugin)));
        return results;
    }
}
