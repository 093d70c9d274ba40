/*
 * Holds dimension resource ids for the empty state view: animation width and height, group width,
 * text scroll height, fading edge and padding, and the margins above the subtitle and the action.
 * It also holds width and height thresholds. Each field is a constant int, and the private
 * constructor stops instances.
 */
package com.support.emptyview;

public final class R$dimen {
    public static final int center_empty_view_scroll_fading_edge_length = 2131165489;
    public static final int coui_alert_emptyview_scroll_padding_bottom_message_tallDialog = 2131165603;
    public static final int coui_alert_emptyview_scroll_padding_top_message_tallDialog = 2131165604;
    public static final int coui_component_empty_anim_view_height_normal = 2131165825;
    public static final int coui_component_empty_anim_view_width_normal = 2131165826;
    public static final int coui_component_empty_group_width = 2131165827;
    public static final int coui_component_empty_text_scroll_max_height = 2131165828;
    public static final int coui_component_empty_view_action_margin_top = 2131165829;
    public static final int coui_component_empty_view_subtitle_margin_top = 2131165830;
    public static final int coui_component_height_threshold_medium = 2131165833;
    public static final int coui_component_height_threshold_small = 2131165834;
    public static final int coui_component_width_threshold_medium = 2131165929;

    private R$dimen() {
    }
}
