/*
 * Robolectric shadow that forwards the flags-object overload of resolveContentProvider to the
 * int-flags overload that the parent shadow already implements.
 */
package com.calnotec;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric 4.18 shadows resolveContentProvider(String, int) but not the API 33 overload taking
 * ComponentInfoFlags, which AccountPackageHelper calls; this hands it to the shadowed lookup.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ComponentInfoFlagsProviderShadow extends ShadowApplicationPackageManager {
    @Implementation(minSdk = 33)
    protected ProviderInfo resolveContentProvider(String name, PackageManager.ComponentInfoFlags flags) {
        // getValue is a long, and the cast keeps only its low 32 bits, the width the int overload
        // takes.
        return resolveContentProvider(name, (int) flags.getValue());
    }
}
