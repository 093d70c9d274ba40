/*
 * Style and theme resource ids for setTheme, ContextThemeWrapper, dialog constructors that take a
 * theme id, or TextView.setTextAppearance; the numbers identify styles and hold no attribute
 * values. Eight are blank finals set in the static block, and the rest are inline constants.
 */
package com.oplus.aimemory.business.detail;

public final class R$style {
    /**
     * This field is declared before COUIAlertDialog_DatePicker and COUIAlertDialog_TimePicker, yet
     * its id, 2132017544, is higher than theirs, 2132017511 and 2132017524, so ids here do not
     * follow declaration order.
     */
    public static final int COUIAlertDialogLayoutStyle_layout_detail_label_edit_bottom = 2132017544;
    public static final int COUIAlertDialog_DatePicker;
    public static final int COUIAlertDialog_TimePicker;
    public static final int CommentInput = 2132017688;
    public static final int CustomDialogMessageStyle;
    public static final int DetailLabel = 2132017697;
    public static final int DetailLabelEdit = 2132017698;
    public static final int DetailLabelNormal = 2132017699;
    public static final int SuggestionChip = 2132017927;
    public static final int Theme_AIMemory_Collection = 2132018077;
    public static final int Theme_AIMemory_Detail = 2132018078;
    public static final int Theme_AIMemory_PreviewImage = 2132018081;
    public static final int Theme_AIMemory_ShareImage = 2132018083;
    public static final int action_schedule_add_text_style = 2132018889;
    public static final int business_detail_title_url_style = 2132018892;
    public static final int business_detail_url_content_style = 2132018893;
    public static final int card_title_text_style = 2132018894;
    public static final int content_content_text_style = 2132018898;
    /**
     * detail_edit_memory_collection_panel, detail_rename_memory_collection_panel and
     * detail_summary_editor come from the static block as 2132018946, 2132018949 and 2132018950,
     * around the inline detail_label_editor ids at 2132018947 and 2132018948.
     */
    public static final int detail_edit_memory_collection_panel;
    public static final int detail_label_editor = 2132018947;
    public static final int detail_label_editor_button = 2132018948;
    public static final int detail_rename_memory_collection_panel;
    public static final int detail_summary_editor;
    public static final int md_schedule_edit_time_style = 2132018957;
    public static final int md_schedule_edit_title_style = 2132018958;
    public static final int md_schedule_title_style = 2132018959;
    public static final int memory_detail_content_style = 2132018961;
    public static final int memory_detail_title_link_style;
    public static final int memory_detail_title_style = 2132018964;
    public static final int memory_detail_toolbar_title_style = 2132018965;
    /**
     * The six raw_image styles are inline and consecutive, 2132018976 to 2132018981.
     */
    public static final int raw_image = 2132018976;
    public static final int raw_image_bg = 2132018977;
    public static final int raw_image_left = 2132018978;
    public static final int raw_image_right = 2132018979;
    public static final int raw_image_right_bottom = 2132018980;
    public static final int raw_image_right_top = 2132018981;
    public static final int relation_title_text_style = 2132018983;
    public static final int rounded_corners_image = 2132018984;
    public static final int shape_memory_page_icon = 2132018991;
    public static final int text_brand_font;
    public static final int text_origin_content_style = 2132019003;
    public static final int tip_part_text_style = 2132019005;

    static {
        COUIAlertDialog_DatePicker = 2132017511;
        COUIAlertDialog_TimePicker = 2132017524;
        CustomDialogMessageStyle = 2132017689;
        detail_edit_memory_collection_panel = 2132018946;
        detail_rename_memory_collection_panel = 2132018949;
        detail_summary_editor = 2132018950;
        memory_detail_title_link_style = 2132018963;
        text_brand_font = 2132019002;
    }

    private R$style() {
    }
}
