/*
 * Gives each named view identifier a fixed int value for finding views in layouts. Fields with an
 * initializer are compile-time constants. The others are blank finals that the static initializer
 * fills when the class loads. Several names look alike but carry different values, so they are
 * separate ids, not aliases. Code must use the exact name the layout declares.
 */
package com.oplus.aimemory.business.settings;

public final class R$id {
    public static final int about_icon = 2131361815;
    public static final int about_name = 2131361816;
    public static final int about_version = 2131361817;
    /**
     * Distinct from appbar_layout just below, which holds a different value. A lookup by one name
     * never finds a view tagged with the other.
     */
    public static final int appBarLayout;
    public static final int appbar_layout = 2131361997;
    /**
     * Blank final set in the static block. Because it is not a constant variable, callers read it
     * at run time and cannot use it as a switch case label.
     */
    public static final int btn_confirm;
    public static final int card_entrance_preference_layout = 2131362070;
    public static final int cdtt_tops = 2131362075;
    public static final int color_preference_header = 2131362118;
    public static final int coui_desc;
    public static final int coui_fl;
    public static final int coui_function_cb;
    public static final int coui_text = 2131362205;
    public static final int divider_line;
    public static final int fl_tips = 2131362375;
    public static final int fragment_container;
    public static final int guide_content_container;
    public static final int guide_content_indicator;
    public static final int guide_tips_container = 2131362408;
    public static final int guide_tips_description;
    public static final int guide_tips_title;
    public static final int image_video_mask = 2131362491;
    public static final int indicator = 2131362507;
    public static final int introduction_guide_im;
    public static final int introduction_guide_video;
    public static final int iv_logo;
    public static final int iv_statement_list_icon = 2131362568;
    public static final int ll_list_layout;
    public static final int ll_statement_content_layout;
    public static final int ll_statement_content_layout_child = 2131362623;
    public static final int message_container = 2131362696;
    public static final int name = 2131362738;
    public static final int pager = 2131362805;
    public static final int recently_container;
    public static final int recently_menu_tv;
    public static final int recently_rotate_view;
    /**
     * Separate from recycler_view on the next line, with a different value. A view declared under
     * one name is not found through the other.
     */
    public static final int recyclerView;
    public static final int recycler_view = 2131362895;
    public static final int rl_custom_layout;
    public static final int rl_custom_parent_layout;
    /**
     * rootView and root_view hold different values, so they name two separate ids rather than one
     * id spelled two ways.
     */
    public static final int rootView = 2131362928;
    public static final int root_view = 2131362929;
    public static final int scroll_custom_layout;
    public static final int scroll_text;
    public static final int scroll_text_statement_protocol;
    public static final int scrollview;
    public static final int sl_statement_content_layout;
    /**
     * small_land_btn_confirm and small_land_btn_exit are ids distinct from btn_confirm and
     * txt_exit. Code that looks up one pair does not reach views that carry the other.
     */
    public static final int small_land_btn_confirm;
    public static final int small_land_btn_exit;
    public static final int small_land_button_layout;
    public static final int statement_cb;
    public static final int statement_protocol;
    public static final int toolbar;
    public static final int tv_logo_message;
    public static final int tv_logo_name;
    public static final int tv_logo_sub_title;
    public static final int tv_nextRightPlay = 2131363247;
    public static final int tv_replay = 2131363268;
    public static final int tv_started = 2131363275;
    public static final int tv_statement_list_message = 2131363276;
    public static final int tv_statement_list_title = 2131363277;
    public static final int txt_exit;
    public static final int txt_statement;

    /**
     * Private so the class stays a pure holder of constants and is never instantiated.
     */
    private R$id() {
    }

    static {
        // Every blank final declared above gets its single assignment in this block. Dropping or
        // repeating one fails compilation under Java's definite-assignment rules.
        appBarLayout = 2131361994;
        btn_confirm = 2131362039;
        coui_desc = 2131362178;
        coui_fl = 2131362182;
        coui_function_cb = 2131362187;
        divider_line = 2131362282;
        fragment_container = 2131362387;
        guide_content_container = 2131362405;
        guide_content_indicator = 2131362406;
        guide_tips_description = 2131362409;
        guide_tips_title = 2131362410;
        introduction_guide_im = 2131362522;
        introduction_guide_video = 2131362523;
        iv_logo = 2131362554;
        ll_list_layout = 2131362616;
        ll_statement_content_layout = 2131362622;
        recently_container = 2131362880;
        recently_menu_tv = 2131362881;
        recently_rotate_view = 2131362882;
        recyclerView = 2131362894;
        rl_custom_layout = 2131362921;
        rl_custom_parent_layout = 2131362922;
        scroll_custom_layout = 2131362954;
        scroll_text = 2131362955;
        scroll_text_statement_protocol = 2131362956;
        scrollview = 2131362958;
        sl_statement_content_layout = 2131363008;
        small_land_btn_confirm = 2131363019;
        small_land_btn_exit = 2131363020;
        small_land_button_layout = 2131363021;
        statement_cb = 2131363058;
        statement_protocol = 2131363061;
        toolbar = 2131363181;
        tv_logo_message = 2131363238;
        tv_logo_name = 2131363239;
        tv_logo_sub_title = 2131363240;
        txt_exit = 2131363296;
        txt_statement = 2131363298;
    }
}
