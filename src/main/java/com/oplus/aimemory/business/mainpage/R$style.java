/*
 * IDs of styles and themes, applied with setTheme, with ContextThemeWrapper or as the default
 * style in obtainStyledAttributes. A dot in an XML style name becomes an underscore here, so
 * Theme_AIMemory_Main stands for Theme.AIMemory.Main.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$style {
    /**
     * A theme set through setTheme must be applied before the activity inflates its views, because
     * views created earlier keep the previous theme's attribute values.
     */
    public static final int Theme_AIMemory_Main = 2132018080;
    public static final int ToolbarTheme = 2132018347;
    public static final int collection_content_text_style = 2132018897;
    public static final int content_content_text_style = 2132018898;
    public static final int content_tag_group_style = 2132018899;
    public static final int content_tag_text_style = 2132018900;
    public static final int content_time_text_style = 2132018901;
    public static final int corner_collection_style = 2132018902;
    public static final int detail_create_memory_collection_panel = 2132018945;
    public static final int header_bar_desc_style = 2132018951;
    public static final int header_bar_style = 2132018952;
    public static final int image_more_text_style = 2132018954;
    public static final int insight_title_style = 2132018955;
    public static final int label_text_style = 2132018956;
    public static final int memory_model_normal_card_style = 2132018966;
    public static final int mood_content_text_base_style = 2132018968;
    public static final int mood_content_text_style = 2132018969;
    public static final int one_image_style = 2132018971;
    public static final int tag_group_style = 2132018996;
    public static final int tag_image_style = 2132018998;
    public static final int tag_text_style = 2132018999;
    public static final int time_text_style = 2132019004;
    public static final int title_text_style = 2132019006;
    public static final int two_image_first_style = 2132019008;
    public static final int two_image_second_style = 2132019009;
    public static final int two_image_third_style = 2132019010;

    /**
     * Private; only static constants live here.
     */
    private R$style() {
    }
}
