/*
 * Holds color resource IDs. Java copies static final ints into calling classes at compile time, so
 * a changed value needs those callers rebuilt.
 */
package com.oplus.support.dmp.aiask;

/**
 * 包含颜色资源，通列颜色、主题颜色、文本颜色、控件背景色等
 *
 */
public final class R$color {
    /**
     * All eight values fill 0x7f06009a to 0x7f0600a1 in name order, not in declaration order.
     */
    public static final int ai_ask_chip_background_color = 0x7f06009d;
    public static final int ai_ask_chip_checked_background_color = 0x7f06009e;
    public static final int ai_ask_chip_unchecked_background_color = 0x7f0600a1;
    public static final int ai_ask_chip_text_color = 0x7f0600a0;
    public static final int ai_ask_chip_checked_text_color = 0x7f06009f;

    private R$color() {
    }

    public static final int ai_ask_animate_text_end_color_default = 0x7f06009a;
    public static final int ai_ask_animate_text_mid_color_default = 0x7f06009b;
    public static final int ai_ask_animate_text_start_color_default = 0x7f06009c;

}
