/*
 * Holds one boolean resource identifier as a compile-time int constant.
 */
package com.support.toolbar;

public final class R$bool {
    public static final int coui_config_actionMenuItemAllCaps = 2131034117;

    private R$bool() {
    }
}
