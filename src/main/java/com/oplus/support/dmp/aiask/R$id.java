/*
 * Values rise with the name rather than with declaration order. add (0x7f0b006c) is the lowest
 * even though ai_ask_barrier_one is declared first, and iv_arrow and iv_icons sit far above the
 * ai_ask_* block.
 */
package com.oplus.support.dmp.aiask;

/**
 * 包含UI控件的ID，用于唯一标识布局文件中的UI元素
 *
 */
public final class R$id {
    /**
     * The ai_ask_* IDs run from 0x7f0b0070 to 0x7f0b00a0 without gaps. Between add and that block,
     * 0x7f0b006d to 0x7f0b006f hold no constant of this class.
     */
    public static final int ai_ask_barrier_one = 0x7f0b0071;
    public static final int add = 0x7f0b006c;
    public static final int ai_ask_disclaimer_tv = 0x7f0b0074;
    public static final int ai_ask_empty_iv = 0x7f0b0075;
    public static final int ai_ask_empty_tv = 0x7f0b0076;
    /**
     * Result-row IDs form families per result kind: calendar, file, gallery, memory, note, setting
     * and more. Within one family the values are adjacent, e.g. memory icon, one, three and two tv
     * at 0x7f0b0082 to 0x7f0b0085, with three before two by name.
     */
    public static final int ai_ask_item_memory_result_two_tv = 0x7f0b0085;
    public static final int ai_ask_item_more = 0x7f0b0086;
    public static final int ai_ask_item_more_result = 0x7f0b0087;
    public static final int ai_ask_item_note_result_three_tv = 0x7f0b008c;
    public static final int ai_ask_menu_close = 0x7f0b0092;
    public static final int ai_ask_operate_bt = 0x7f0b0093;
    public static final int ai_ask_panel_result_rv = 0x7f0b0096;
    public static final int ai_ask_result_rv = 0x7f0b0099;
    public static final int ai_ask_root_content = 0x7f0b009d;
    public static final int ai_ask_title_tv = 0x7f0b00a0;
    public static final int ai_ask_animation_controls = 0x7f0b0070;
    public static final int ai_ask_bg_one = 0x7f0b0072;
    /**
     * iv_arrow (0x7f0b02ec) and iv_icons (0x7f0b02f7) differ by 11, and no constant here lies
     * between them.
     */
    public static final int iv_arrow = 0x7f0b02ec;
    public static final int ai_ask_click_time = 0x7f0b0073;
    public static final int ai_ask_item_calendar_result_desc = 0x7f0b0077;
    public static final int ai_ask_item_calendar_result_icon = 0x7f0b0078;
    public static final int ai_ask_item_calendar_result_title = 0x7f0b0079;
    public static final int ai_ask_item_file_fl_share_icon = 0x7f0b007a;
    public static final int ai_ask_item_file_result_desc = 0x7f0b007b;
    public static final int ai_ask_item_file_result_logo = 0x7f0b007c;
    public static final int ai_ask_item_file_result_title = 0x7f0b007d;
    public static final int ai_ask_item_file_share_icon = 0x7f0b007e;
    public static final int ai_ask_item_gallery_result_desc = 0x7f0b007f;
    public static final int ai_ask_item_gallery_result_iv = 0x7f0b0080;
    public static final int ai_ask_item_gallery_result_title = 0x7f0b0081;
    public static final int ai_ask_item_memory_result_icon = 0x7f0b0082;
    public static final int ai_ask_item_memory_result_one_tv = 0x7f0b0083;
    public static final int ai_ask_item_memory_result_three_tv = 0x7f0b0084;
    public static final int iv_icons = 0x7f0b02f7;
    public static final int ai_ask_item_more_result_title = 0x7f0b0088;
    public static final int ai_ask_item_more_title = 0x7f0b0089;
    public static final int ai_ask_item_note_result_icon = 0x7f0b008a;
    public static final int ai_ask_item_note_result_one_tv = 0x7f0b008b;
    public static final int ai_ask_item_setting_result_desc = 0x7f0b008e;
    public static final int ai_ask_item_setting_result_logo = 0x7f0b008f;
    public static final int ai_ask_item_setting_result_title = 0x7f0b0090;
    public static final int ai_ask_logo_iv = 0x7f0b0091;
    public static final int ai_ask_panel_item_grid_iv = 0x7f0b0094;
    public static final int ai_ask_panel_more_result_tv = 0x7f0b0095;
    public static final int ai_ask_stop_iv = 0x7f0b009e;

    public static final int ai_ask_panel_toolbar = 0x7f0b0098;
    public static final int ai_ask_suggest_chip_group = 0x7f0b009f;
    /**
     * Although declared apart from its siblings, its value 0x7f0b008d comes right after
     * ai_ask_item_note_result_three_tv (0x7f0b008c), because two sorts after three.
     */
    public static final int ai_ask_item_note_result_two_tv = 0x7f0b008d;

    /**
     * The private constructor blocks instantiation, since the class only holds constants.
     */
    private R$id() {
    }

    /**
     * Compile-time constants are copied into callers, so changing any value here requires
     * recompiling the code that uses it.
     */
    public static final int ai_ask_rich_expand = 0x7f0b009a;
    public static final int ai_ask_rich_operate_container = 0x7f0b009b;
    public static final int ai_ask_rich_tv = 0x7f0b009c;
    public static final int ai_ask_panel_result_title = 0x7f0b0097;

}
