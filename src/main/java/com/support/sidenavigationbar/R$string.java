/*
 * Single int handle for the side pane icon's content description.
 */
package com.support.sidenavigationbar;

public final class R$string {
    public static final int coui_side_pane_icon_content_description = 2131952114;

    private R$string() {
    }
}
