/*
 * Three mipmap resource ID constants, held in a class whose private constructor blocks
 * instantiation.
 */
package com.oplus.aimemory.commonres;

public final class R$mipmap {
    public static final int ai_setting_app_icon = 2131755008;
    public static final int memory_icon = 2131755011;
    public static final int shortcut = 2131755012;

    private R$mipmap() {
    }
}
