/*
 * Holds dimension resource IDs filling 0x7f0700d4 to 0x7f0700d8 in name order.
 * ai_ask_border_corner_default, declared near the end, holds the lowest value.
 */
package com.oplus.support.dmp.aiask;

/**
 * 包含尺寸（Padding、Margin、大小等）资源，如间距、边距、尺寸等
 *
 */
public final class R$dimen {
    public static final int ai_ask_chip_group_height = 0x7f0700d5;

    private R$dimen() {
    }

    public static final int ai_ask_chip_red_dot_offset_horizontal = 0x7f0700d6;
    public static final int ai_ask_chip_red_dot_offset_vertical = 0x7f0700d7;

    public static final int ai_ask_border_corner_default = 0x7f0700d4;

    public static final int ai_ask_light_width_default = 0x7f0700d8;

}
