/*
 * The service-map check runs before the caller's uid is read. On a mapped service, an unknown
 * transaction code therefore fails whatever the caller, while a service with no map skips straight
 * to the uid check.
 */
package com.oplus.shield.verify;

import android.content.Context;
import android.os.Binder;
import android.os.Process;

import com.oplus.shield.servicemaps.ServiceMap;
import com.oplus.shield.servicemaps.ServiceMapRegistry;

/**
 * Allows a binder call only from this app itself or from the system, and only to a method the
 * service's map knows when the service has one.
 */
public class ServiceVerifier {
    private final Context context;

    public ServiceVerifier(Context context) {
        this.context = context;
    }

    public boolean verify(String serviceName, int transactionCode) {
        ServiceMap map = ServiceMapRegistry.get(serviceName);
        if (map != null && map.getMethodName(transactionCode) == null) {
            return false;
        }
        int uid = Binder.getCallingUid();
        // Inside a binder call this is the caller's uid; outside one it is this process's own uid,
        // which passes. UIDs below FIRST_APPLICATION_UID (10000) belong to system components.
        return uid == Process.myUid() || uid < Process.FIRST_APPLICATION_UID;
    }
}
