/*
 * Holds drawable resource IDs. All 35 values fill 0x7f080284 to 0x7f0802a6 without gaps, ordered
 * by name rather than by place in the file, so neighbouring lines need not hold neighbouring
 * values.
 */
package com.oplus.support.dmp.aiask;

public final class R$drawable {
    /**
     * Example of the name ordering: ai_ask_calendar_blue, cyan and green sit at 0x7f080286 to
     * 0x7f080288. ai_ask_calendar_icon (0x7f080289) and its _half variant fall between green and
     * orange (0x7f08028b).
     */
    public static final int ai_ask_calendar_blue = 0x7f080286;
    public static final int ai_ask_calendar_cyan = 0x7f080287;
    public static final int ai_ask_calendar_green = 0x7f080288;
    public static final int ai_ask_calendar_orange = 0x7f08028b;
    public static final int ai_ask_calendar_type_color = 0x7f08028c;
    public static final int ai_ask_divider = 0x7f08028d;
    public static final int ai_ask_expand_arrow = 0x7f080291;
    public static final int ai_ask_gallery_more = 0x7f080295;
    public static final int ai_ask_next_arrow = 0x7f080298;
    public static final int ai_ask_rounded_full_bg = 0x7f08029d;
    public static final int ai_ask_rounded_result_grey_bg = 0x7f08029e;
    public static final int ai_ask_rounded_result_white_bg = 0x7f08029f;
    public static final int ai_ask_share_icon = 0x7f0802a2;
    public static final int ai_ask_stop_icon = 0x7f0802a3;

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private R$drawable() {
    }

    /**
     * These are the two lowest values in the class, matching the two names that sort first.
     */
    public static final int ai_ask_arrow_down = 0x7f080284;
    public static final int ai_ask_arrow_up = 0x7f080285;

    public static final int ai_ask_calendar_icon = 0x7f080289;

    public static final int ai_ask_calendar_icon_half = 0x7f08028a;

    /**
     * Icons such as calendar, document, gallery, memory, note and setting each have an _half
     * entry. Its value is one above the plain entry, e.g. 0x7f08028e and 0x7f08028f.
     */
    public static final int ai_ask_document_icon = 0x7f08028e;
    public static final int ai_ask_document_icon_half = 0x7f08028f;
    public static final int ai_ask_excel_default = 0x7f080290;
    public static final int ai_ask_gallery_error = 0x7f080292;
    public static final int ai_ask_gallery_icon = 0x7f080293;
    public static final int ai_ask_gallery_icon_half = 0x7f080294;
    public static final int ai_ask_memory_icon = 0x7f080296;
    public static final int ai_ask_memory_icon_half = 0x7f080297;
    public static final int ai_ask_note_icon = 0x7f080299;
    public static final int ai_ask_note_icon_half = 0x7f08029a;
    public static final int ai_ask_pdf_default = 0x7f08029b;
    public static final int ai_ask_ppt_default = 0x7f08029c;
    public static final int ai_ask_setting_icon = 0x7f0802a0;
    public static final int ai_ask_setting_icon_half = 0x7f0802a1;
    public static final int ai_ask_transparent = 0x7f0802a4;
    public static final int ai_ask_unknown_default = 0x7f0802a5;
    public static final int ai_ask_word_default = 0x7f0802a6;

}
