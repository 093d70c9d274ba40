/*
 * Replaces the native lookup behind SystemProperties for the tests that list this class in
 * @Config. One key always reads as "domestic", and every other key falls through to Robolectric's
 * own ShadowSystemProperties lookup with the caller's default.
 */
package com.oplus.aimemory.business.mainpage;

import android.os.SystemProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

/** A device of the domestic area (system property ro.oplus.image.system_ext.area), whose main screen has the collections tab. */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class ShadowDomesticDevice extends ShadowSystemProperties {

    @Implementation
    protected static String native_get(String key, String def) {
        return "ro.oplus.image.system_ext.area".equals(key) ? "domestic" : ShadowSystemProperties.native_get(key, def);
    }
}
