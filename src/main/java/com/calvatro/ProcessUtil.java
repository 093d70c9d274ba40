// The cloud sync SDK's process helper (ProcessUtil), missing from the first commit: written from its callers.
package com.calvatro;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

/**
 * Which process the code runs in, and which process a service of the app is declared to run in.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    /**
     * Application.getProcessName needs API level 28 or higher.
     */
    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    /** The process the manifest gives the service, or null when it isn't declared. */
    public static String getServiceProcessName(Context context, Class<?> serviceClass) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
            // An empty processName means the service runs in the default process, which bears the
            // package name, so that name is returned.
            return TextUtils.isEmpty(info.processName) ? context.getPackageName() : info.processName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isMainProcess(Context context) {
        String current = getCurrentProcessName();
        // When the name is unknown (null), the code counts as the main process.
        return current == null || current.equals(context.getPackageName());
    }

    public static boolean isCurrentProcess(String processName) {
        String current = getCurrentProcessName();
        // A null current name matches nothing, so this gives false.
        return current != null && current.equals(processName);
    }

    /** Whether the service runs in a process of its own. */
    public static boolean isMultiProcess(Context context, String serviceProcessName) {
        // With package a.b, the name a.b:sync gives true and a.b gives false. null, from a service
        // absent from the manifest, also gives false.
        return serviceProcessName != null && !serviceProcessName.equals(context.getPackageName());
    }
}
