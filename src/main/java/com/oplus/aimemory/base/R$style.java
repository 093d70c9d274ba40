/*
 * Holds twenty-four int IDs for style resources, every one an inline constant variable, with no
 * static initializer and no methods. In declaration order the values rise from 2132017206 to
 * 2132019010. The ordering compares character codes, so the capitalized names come before the
 * lowercase ones.
 */
package com.oplus.aimemory.base;

public final class R$style {

    public static final int AppNoTitleTheme = 2132017206;

    /**
     * At 2132017207, it follows AppNoTitleTheme by one, just as Base_Theme_AIMemory_Dark
     * (2132017285) follows Base_Theme_AIMemory (2132017284).
     */
    public static final int AppNoTitleTheme_Dark = 2132017207;

    public static final int Base_Theme_AIMemory = 2132017284;

    public static final int Base_Theme_AIMemory_Dark = 2132017285;

    public static final int COUIAlertDialogBottomButtonDivider = 2132017529;

    public static final int COUIToolBarInAppBarLayoutStyle = 2132017666;

    public static final int FixCOUIMenuItemStyle = 2132017706;

    public static final int TextTheme = 2132018075;

    /**
     * The first lowercase name, so its value 2132018898 comes after TextTheme's 2132018075.
     */
    public static final int content_content_text_style = 2132018898;

    public static final int content_time_text_style = 2132018901;

    public static final int icon_image_third_style = 2132018953;

    public static final int image_more_text_style = 2132018954;

    public static final int memory_detail_preview_image = 2132018962;

    public static final int memory_preview_image = 2132018967;

    public static final int new_content_text_style = 2132018970;

    public static final int percentWidthLayoutStyle = 2132018972;

    public static final int search_history_content_content_text_style = 2132018987;

    public static final int single_image_style = 2132018992;

    public static final int tag_icon_round_style = 2132018997;

    public static final int tag_text_style = 2132018999;

    public static final int title_text_style = 2132019006;

    /**
     * The three two_image_* fields hold the consecutive values 2132019008 to 2132019010, the
     * highest in the class.
     */
    public static final int two_image_first_style = 2132019008;

    public static final int two_image_second_style = 2132019009;

    public static final int two_image_third_style = 2132019010;

    private R$style() {
    }
}
