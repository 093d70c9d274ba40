/*
 * Integer identifiers of integer resources named as animation durations, activity transition
 * lengths and a menu click-select time.
 */
package com.support.poplist;

/**
 * The fields hold ids, not milliseconds; read the duration with Resources.getInteger, since using
 * coui_animation_time_move directly would mean 2131427352 milliseconds.
 */
public final class R$integer {
    public static final int coui_animation_time_flashing = 2131427349;
    public static final int coui_animation_time_loop = 2131427350;
    public static final int coui_animation_time_moment = 2131427351;
    public static final int coui_animation_time_move = 2131427352;
    public static final int coui_animation_time_move_fast = 2131427353;
    public static final int coui_animation_time_move_slow = 2131427354;
    public static final int coui_animation_time_move_veryfast;
    public static final int coui_animation_time_move_veryslow = 2131427356;
    public static final int support_abc_config_activityDefaultDur = 2131427460;
    public static final int support_abc_config_activityShortDur = 2131427461;
    public static final int support_menu_click_select_time;

    static {
        coui_animation_time_move_veryfast = 2131427355;
        support_menu_click_select_time = 2131427462;
    }

    private R$integer() {
    }
}
