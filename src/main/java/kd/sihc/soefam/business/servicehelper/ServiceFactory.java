/*
 * Keeps one lazily created instance per service class in a concurrent map, built through the
 * class's no-argument constructor by reflection.
 */
package kd.sihc.soefam.business.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务工厂：每个服务类只创建一个实例
 */
public final class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> serviceClass) {
        // computeIfAbsent creates each instance at most once per class, even under concurrent
        // calls.
        return serviceClass.cast(SERVICES.computeIfAbsent(serviceClass, ServiceFactory::newInstance));
    }

    private static Object newInstance(Class<?> serviceClass) {
        try {
            return serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A class without a usable no-argument constructor fails with an IllegalStateException
            // naming the class.
            throw new IllegalStateException(serviceClass.getName(), e);
        }
    }
}
