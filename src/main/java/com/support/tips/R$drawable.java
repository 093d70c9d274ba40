/*
 * Names fifteen drawable identifiers of the tips package as int constants, with no logic of its
 * own.
 */
package com.support.tips;

public final class R$drawable {
    public static final int coui_blue_sharp_edges_arrow_up_right = 2131231565;
    public static final int coui_blue_sharp_middle_arrow_up = 2131231566;
    /**
     * The values are not consecutive across the class: they jump from 2131231566 to 2131231642
     * here and again before the coui_tool_tips_ group, so no identifier should be derived from
     * another.
     */
    public static final int coui_detail_floating_arrow_down = 2131231642;
    public static final int coui_detail_floating_arrow_up = 2131231643;
    public static final int coui_detail_floating_background = 2131231644;
    public static final int coui_ic_toptips_close = 2131231676;
    public static final int coui_tool_tips_arrow_down = 2131231839;
    public static final int coui_tool_tips_arrow_left = 2131231840;
    public static final int coui_tool_tips_arrow_right = 2131231841;
    public static final int coui_tool_tips_arrow_up = 2131231842;
    public static final int coui_tool_tips_background = 2131231843;
    public static final int coui_tool_tips_delete_icon = 2131231844;
    public static final int coui_tool_tips_icon_style_background = 2131231845;
    public static final int coui_white_sharp_edges_arrow_up_right = 2131231858;
    public static final int coui_white_sharp_middle_arrow_up = 2131231859;

    private R$drawable() {
    }
}
