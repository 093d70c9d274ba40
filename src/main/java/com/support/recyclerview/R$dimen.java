/*
 * Holds the fast scroller's dimension resource ids. The thirty-one fields take consecutive ids in
 * name order, from 2131165988 to 2131166018. Three of them get their value at declaration and are
 * compile-time constants that callers compile in. The rest are assigned in the static block when
 * the class initialises, so their reads go through the field.
 */
package com.support.recyclerview;

public final class R$dimen {
    public static final int coui_fast_scroller_bar_background_scale_x_offset;
    public static final int coui_fast_scroller_bar_thumb_shadow_padding_x;
    public static final int coui_fast_scroller_bar_thumb_shadow_padding_y;
    public static final int coui_fast_scroller_bar_thumb_translate_x;
    public static final int coui_fast_scroller_bar_thumb_translate_y;
    public static final int coui_fast_scroller_default_height;
    public static final int coui_fast_scroller_default_vertical_margin_end;
    public static final int coui_fast_scroller_default_width;
    /**
     * Takes 2131165996, the id between default_width and max_message_width. The static block skips
     * this value.
     */
    public static final int coui_fast_scroller_margin = 2131165996;
    public static final int coui_fast_scroller_max_message_width;
    /**
     * Takes 2131165998, which falls between max_message_width at 2131165997 and internal_padding
     * at 2131165999.
     */
    public static final int coui_fast_scroller_message_background_center_y = 2131165998;
    public static final int coui_fast_scroller_message_background_internal_padding;
    public static final int coui_fast_scroller_message_background_top_offset;
    public static final int coui_fast_scroller_message_margin_end;
    public static final int coui_fast_scroller_message_minimum_height;
    public static final int coui_fast_scroller_message_minimum_width;
    public static final int coui_fast_scroller_message_shadow_padding_end;
    public static final int coui_fast_scroller_message_shadow_padding_top;
    public static final int coui_fast_scroller_message_text_padding;
    public static final int coui_fast_scroller_message_text_shadow_padding_top;
    public static final int coui_fast_scroller_message_text_size;
    public static final int coui_fast_scroller_minimum_range;
    public static final int coui_fast_scroller_scale_end_height;
    public static final int coui_fast_scroller_scale_end_width;
    public static final int coui_fast_scroller_scale_shadow_padding_end;
    public static final int coui_fast_scroller_scale_shadow_padding_top;
    public static final int coui_fast_scroller_thumb_bottom_margin;
    public static final int coui_fast_scroller_thumb_top_margin;
    /**
     * Takes 2131166016, so the static block jumps from thumb_top_margin at 2131166015 to
     * union_height at 2131166017.
     */
    public static final int coui_fast_scroller_union_clip_rect_top = 2131166016;
    public static final int coui_fast_scroller_union_height;
    public static final int coui_fast_scroller_union_width;

    static {
        // Each line here runs once, at class initialisation. Together with the three declared
        // values, the assignments cover every id in the range exactly once.
        coui_fast_scroller_bar_background_scale_x_offset = 2131165988;
        coui_fast_scroller_bar_thumb_shadow_padding_x = 2131165989;
        coui_fast_scroller_bar_thumb_shadow_padding_y = 2131165990;
        coui_fast_scroller_bar_thumb_translate_x = 2131165991;
        coui_fast_scroller_bar_thumb_translate_y = 2131165992;
        coui_fast_scroller_default_height = 2131165993;
        coui_fast_scroller_default_vertical_margin_end = 2131165994;
        coui_fast_scroller_default_width = 2131165995;
        // 2131165996 is skipped here because coui_fast_scroller_margin receives it at its
        // declaration.
        coui_fast_scroller_max_message_width = 2131165997;
        coui_fast_scroller_message_background_internal_padding = 2131165999;
        coui_fast_scroller_message_background_top_offset = 2131166000;
        coui_fast_scroller_message_margin_end = 2131166001;
        coui_fast_scroller_message_minimum_height = 2131166002;
        coui_fast_scroller_message_minimum_width = 2131166003;
        coui_fast_scroller_message_shadow_padding_end = 2131166004;
        coui_fast_scroller_message_shadow_padding_top = 2131166005;
        coui_fast_scroller_message_text_padding = 2131166006;
        coui_fast_scroller_message_text_shadow_padding_top = 2131166007;
        coui_fast_scroller_message_text_size = 2131166008;
        coui_fast_scroller_minimum_range = 2131166009;
        coui_fast_scroller_scale_end_height = 2131166010;
        coui_fast_scroller_scale_end_width = 2131166011;
        coui_fast_scroller_scale_shadow_padding_end = 2131166012;
        coui_fast_scroller_scale_shadow_padding_top = 2131166013;
        coui_fast_scroller_thumb_bottom_margin = 2131166014;
        coui_fast_scroller_thumb_top_margin = 2131166015;
        // 2131166016 is skipped here because it belongs to the inline-initialised
        // union_clip_rect_top.
        coui_fast_scroller_union_height = 2131166017;
        coui_fast_scroller_union_width = 2131166018;
    }

    /**
     * The private constructor blocks instantiation, since the class only holds static ids.
     */
    private R$dimen() {
    }
}
