/*
 * Gives each named XML resource, such as the preference screen definitions, a fixed int
 * identifier. Only file_paths is a compile-time constant; the six others are blank finals assigned
 * once in the static initializer.
 */
package com.oplus.aimemory.business.settings;

public final class R$xml {
    public static final int file_paths = 2132148229;
    /**
     * Blank final with no initializer here. Its value comes from the static block and is read at
     * run time, not inlined.
     */
    public static final int memory_about;
    public static final int memory_cloud_sync;
    public static final int memory_individual_info;
    public static final int memory_privacy;
    public static final int memory_setting;
    public static final int setting_information_detail;

    private R$xml() {
    }

    static {
        memory_about = 2132148231;
        memory_cloud_sync = 2132148232;
        memory_individual_info = 2132148233;
        memory_privacy = 2132148234;
        memory_setting = 2132148235;
        setting_information_detail = 2132148237;
    }
}
