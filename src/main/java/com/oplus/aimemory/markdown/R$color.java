/*
 * Holds thirteen int constants whose values rise by exactly one, from 2131101940 to 2131101952, in
 * alphabetical order of their names.
 */
package com.oplus.aimemory.markdown;

public final class R$color {
    /**
     * Each field is a static final int set from a literal, so code that names it has the number
     * built in when compiled.
     */
    public static final int markdown_block_quote = 2131101940;
    public static final int markdown_break = 2131101941;
    public static final int markdown_code_bg = 2131101942;
    public static final int markdown_code_block_bg = 2131101943;
    public static final int markdown_custom_atat_bg_default = 2131101944;
    public static final int markdown_custom_atat_text_default = 2131101945;
    public static final int markdown_link_color = 2131101946;
    public static final int markdown_table_border_color = 2131101947;
    public static final int markdown_table_first_text_color = 2131101948;
    public static final int markdown_table_head_bg = 2131101949;
    public static final int markdown_table_scroll_bar_color = 2131101950;
    public static final int markdown_title_highlight_color_1 = 2131101951;
    public static final int markdown_title_highlight_color_2 = 2131101952;

    /**
     * Private and empty, so the class is never instantiated and its fields are read statically.
     */
    private R$color() {
    }
}
