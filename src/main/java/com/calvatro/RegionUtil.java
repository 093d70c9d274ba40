/*
 * Default Locale's country, upper-cased with Locale.ROOT to avoid language-specific case rules;
 * may be empty.
 */
package com.calvatro;

import java.util.Locale;

/**
 * Region of the device, as an upper-case country code.
 */
public final class RegionUtil {
    private RegionUtil() {
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
    }
}
