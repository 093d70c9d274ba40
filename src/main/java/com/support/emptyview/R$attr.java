/*
 * Holds attribute resource ids for the empty state view: title, subtitle and action text, the
 * animation source, size and autoplay flag, and a size type. R$styleable gathers these ids into
 * its attribute array.
 */
package com.support.emptyview;

public final class R$attr {
    public static final int actionText = 2130968618;
    public static final int animHeight = 2130968652;
    public static final int animWidth = 2130968654;
    public static final int anim_autoPlay = 2130968655;
    public static final int anim_fileName = 2130968662;
    public static final int anim_rawRes = 2130968667;
    public static final int emptyViewSizeType = 2130969898;
    public static final int subtitleText = 2130970810;
    public static final int titleText = 2130971014;

    private R$attr() {
    }
}
