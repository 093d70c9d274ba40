/*
 * Int handles for view ids in navigation rail items: the root rail frame, active indicator, icon
 * container, label group and red dot, plus the tab and tool ids.
 */
package com.support.sidenavigationbar;

public final class R$id {
    public static final int fl_root_rail = 2131362374;
    public static final int navigation_bar_item_active_indicator_view = 2131362743;
    public static final int navigation_bar_item_icon_container = 2131362744;
    public static final int navigation_bar_item_labels_group_self = 2131362747;
    public static final int red_dot = 2131362904;
    public static final int tab = 2131363085;
    public static final int tool = 2131363180;

    private R$id() {
    }
}
