/*
 * Names five layout identifiers of the tips package as int constants; the class holds nothing
 * beyond them and cannot be created from outside.
 */
package com.support.tips;

public final class R$layout {
    public static final int coui_default_toptips = 2131558531;
    public static final int coui_tool_tips_icon_style_layout = 2131558641;
    public static final int coui_tool_tips_image_no_edges_style_layout = 2131558642;
    public static final int coui_tool_tips_image_with_edges_style_layout = 2131558643;
    public static final int coui_tool_tips_layout = 2131558644;

    private R$layout() {
    }
}
