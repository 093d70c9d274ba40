/*
 * Lists id resource identifiers for parts of the search view, app bar and toolbar as compile-time
 * int constants, sorted by name with rising values.
 */
package com.support.toolbar;

public final class R$id {
    public static final int animated_cancel_button = 2131361983;
    public static final int animated_search_icon = 2131361984;
    public static final int animated_search_view = 2131361985;
    public static final int bottom = 2131362026;
    public static final int button_divider = 2131362057;
    public static final int center_vertical = 2131362080;
    public static final int collapsable = 2131362111;
    public static final int coui_appbar_subtitle_content = 2131362157;
    public static final int coui_hint_text_view_first = 2131362190;
    public static final int coui_hint_text_view_then = 2131362191;
    public static final int coui_search_view_wrapper = 2131362201;
    public static final int coui_toolbar_back_view = 2131362212;
    public static final int coui_toolbar_more_view = 2131362213;
    public static final int divider_line = 2131362282;
    public static final int fixedCollapsed = 2131362370;
    public static final int fixedExpanded = 2131362371;
    public static final int head = 2131362418;
    public static final int search_animation_layout = 2131362960;
    public static final int search_badge = 2131362961;
    /**
     * The search_* ids run from 2131362960 to 2131362975 but skip 2131362962, 2131362967,
     * 2131362968 and 2131362974, which no field here holds.
     */
    public static final int search_button = 2131362963;
    public static final int search_close_btn = 2131362964;
    public static final int search_edit_frame = 2131362965;
    public static final int search_go_btn = 2131362966;
    public static final int search_mag_icon = 2131362969;
    public static final int search_main_icon_btn = 2131362970;
    public static final int search_plate = 2131362971;
    public static final int search_src_text = 2131362972;
    public static final int search_sub_icon_btn = 2131362973;
    public static final int search_voice_btn = 2131362975;
    public static final int secondary = 2131362976;
    public static final int submit_area = 2131363070;
    public static final int top = 2131363184;
    /**
     * typeInstantSearch and typeNonInstantSearch are consecutive ids, 2131363302 and 2131363303.
     */
    public static final int typeInstantSearch = 2131363302;
    public static final int typeNonInstantSearch = 2131363303;

    /**
     * Private, so no instance is created outside this class.
     */
    private R$id() {
    }
}
