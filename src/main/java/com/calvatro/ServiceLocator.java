/*
 * Fetches the registry holder for name and returns its cast(type) result.
 */
package com.calvatro;

/**
 * ServiceLocator 用于getService
 *
 */
public class ServiceLocator {
    public static <T> T get(String name, Class<T> type) {
        return ServiceRegistry.getInstance().getHolder(name).cast(type);
    }

}
