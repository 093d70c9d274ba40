/*
 * Names five color identifiers of the tips package as int constants; the class holds nothing else
 * and has no behavior.
 */
package com.support.tips;

public final class R$color {
    public static final int coui_tool_tips_background_color = 2131101335;
    public static final int coui_tool_tips_delete_icon_bg_color = 2131101336;
    public static final int coui_tool_tips_delete_icon_color = 2131101337;
    public static final int coui_tool_tips_shadow_color = 2131101338;
    public static final int coui_toptips_background = 2131101340;

    private R$color() {
    }
}
