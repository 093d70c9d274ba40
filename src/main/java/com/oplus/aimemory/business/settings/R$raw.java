/*
 * Gives each named raw resource, such as the guide media and license text, a fixed int identifier.
 * Five are blank finals set once by the static initializer; the other two are compile-time
 * constants.
 */
package com.oplus.aimemory.business.settings;

public final class R$raw {
    public static final int cubekeyvideo = 2131886098;
    public static final int fingerup3 = 2131886102;
    public static final int introduce_guide_auto_flash_note;
    public static final int introduce_guide_one;
    public static final int introduce_guide_three;
    public static final int introduce_guide_two;
    public static final int open_source_license;

    private R$raw() {
    }

    static {
        // These values are not constant variables, so they are read when the class loads rather
        // than copied into callers.
        introduce_guide_auto_flash_note = 2131886103;
        introduce_guide_one = 2131886104;
        introduce_guide_three = 2131886105;
        introduce_guide_two = 2131886106;
        open_source_license = 2131886109;
    }
}
