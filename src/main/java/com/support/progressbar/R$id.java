/*
 * Holds the 0x7f0axxxx identifiers that this package declares under the id resource type.
 */
package com.support.progressbar;

public final class R$id {

    public static final int bigRoundButton = 0x7f0a00e6;

    public static final int defaultSmallRoundButton = 0x7f0a01c9;

    public static final int default_type = 0x7f0a01cc;

    public static final int defualtUpOrDown = 0x7f0a01ce;

    public static final int failUpOrDown = 0x7f0a0234;

    public static final int follow_theme = 0x7f0a0250;

    public static final int installGift = 0x7f0a02d9;

    public static final int large = 0x7f0a0314;

    public static final int large_animation = 0x7f0a0317;

    public static final int large_animation_with_text_vertical = 0x7f0a0318;

    public static final int large_size = 0x7f0a0319;

    public static final int medium = 0x7f0a0378;

    public static final int medium_size = 0x7f0a0379;

    /**
     * These share their names with two R$layout fields but not their values: R$id.menu_loading_end
     * is 0x7f0a0384 while R$layout.menu_loading_end is 0x7f0d01a7, so one cannot stand in for the
     * other.
     */
    public static final int menu_loading_end = 0x7f0a0384;

    public static final int menu_loading_start = 0x7f0a0385;

    public static final int on_image = 0x7f0a03dc;

    public static final int small = 0x7f0a04c4;

    public static final int smallCircleButton = 0x7f0a04c6;

    public static final int small_animation = 0x7f0a04c8;

    public static final int small_animation_with_text_horizontal = 0x7f0a04c9;

    public static final int small_animation_with_text_vertical = 0x7f0a04ca;

    /**
     * The four ...UpOrDown ids and upingOrDowning are spread across the range, not consecutive.
     */
    public static final int upingOrDowning = 0x7f0a05f4;

    public static final int waitUpOrDown = 0x7f0a060f;

    private R$id() {
    }
}
