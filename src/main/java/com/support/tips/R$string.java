/*
 * Holds the single string identifier coui_tool_tips_delete_icon_description as a constant.
 */
package com.support.tips;

public final class R$string {
    public static final int coui_tool_tips_delete_icon_description = 2131952120;

    private R$string() {
    }
}
