/*
 * Process-wide ConcurrentHashMap from AIDL interface name to an AidlServiceMap built for that
 * name. initialize empties it, register replaces any entry of the same name, and get yields null
 * for names never registered.
 */
package com.oplus.shield.servicemaps;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The AIDL services the host guards, by interface name.
 */
public final class ServiceMapRegistry {
    private static final ConcurrentHashMap<String, ServiceMap> SERVICE_MAPS = new ConcurrentHashMap<>();

    private ServiceMapRegistry() {
    }

    public static void initialize() {
        SERVICE_MAPS.clear();
    }

    public static void register(String aidlInterfaceName) {
        SERVICE_MAPS.put(aidlInterfaceName, new AidlServiceMap(aidlInterfaceName));
    }

    public static ServiceMap get(String serviceName) {
        return SERVICE_MAPS.get(serviceName);
    }
}
