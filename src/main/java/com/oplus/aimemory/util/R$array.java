/*
 * Groups fixed int identifiers for array entries as static constants.
 */
package com.oplus.aimemory.util;

public final class R$array {
    public static final int class_activity_clean = 2130903040;
    public static final int class_activity_power_manager = 2130903041;
    public static final int class_horae_descriptor = 2130903042;
    public static final int class_oiface_descriptor = 2130903043;
    public static final int class_receiver_media = 2130903044;
    /**
     * The values jump here from 2130903044 to 2130903103, so the constants are not contiguous.
     */
    public static final int package_name_soloop = 2130903103;
    public static final int service_oiface = 2130903104;

    /**
     * The private constructor blocks instantiation, so the constants are only read statically.
     */
    private R$array() {}
}
