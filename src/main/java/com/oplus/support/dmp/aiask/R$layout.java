/*
 * Holds layout resource IDs. The 15 values fill 0x7f0e0028 to 0x7f0e0036 without gaps, ordered by
 * name and not by position in the file.
 */
package com.oplus.support.dmp.aiask;

public final class R$layout {

    public static final int ai_ask_item_file_result = 0x7f0e002b;
    public static final int ai_ask_item_gallery_result = 0x7f0e002c;
    public static final int ai_ask_item_more = 0x7f0e002e;
    public static final int ai_ask_item_more_result = 0x7f0e002f;
    public static final int ai_ask_item_more_text = 0x7f0e0030;
    public static final int ai_ask_item_note_result = 0x7f0e0031;
    public static final int ai_ask_item_setting_result = 0x7f0e0032;
    public static final int ai_ask_item_title = 0x7f0e0033;

    public static final int ai_ask_layout_main = 0x7f0e0034;

    public static final int ai_ask_layout_panel = 0x7f0e0035;

    public static final int ai_ask_panel_item_result_grid = 0x7f0e0036;

    public static final int ai_ask_item_chip = 0x7f0e0029;

    public static final int ai_ask_item_empty = 0x7f0e002a;

    /**
     * Declared near the end but lowest in value at 0x7f0e0028, since ai_ask_item_calendar_result
     * sorts before every other name here. ai_ask_item_chip follows at 0x7f0e0029.
     */
    public static final int ai_ask_item_calendar_result = 0x7f0e0028;

    public static final int ai_ask_item_memory_result = 0x7f0e002d;

    private R$layout() {
    }

}
