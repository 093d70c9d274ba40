/*
 * Holds integer IDs that name views and menu items, matched at run time with findViewById,
 * View.getId or MenuItem.getItemId. One ID may be declared in several layouts, so the same
 * constant can identify different views depending on the root it is searched from. The values are
 * static final literals, so they can serve as case labels in a switch and are copied into each
 * reading class.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$id {
    public static final int action = 2131361854;
    /**
     * Menu handlers compare MenuItem.getItemId() with these action_ constants. An item whose ID
     * matches none of them falls through to whatever default branch the handler has.
     */
    public static final int action_bottom_delete = 2131361866;
    public static final int action_cancel = 2131361871;
    public static final int action_cancel_select_all = 2131361872;
    public static final int action_complete = 2131361874;
    public static final int action_menu_edit = 2131361885;
    public static final int action_search = 2131361892;
    public static final int action_select = 2131361893;
    public static final int action_select_all = 2131361894;
    public static final int ai_reload_text = 2131361953;
    public static final int analyzing_container = 2131361971;
    public static final int analyzing_mind_logo_view = 2131361972;
    public static final int analyzing_view = 2131361973;
    public static final int app_title = 2131361996;
    public static final int barrier_dividing = 2131362014;
    public static final int bottom_bar = 2131362028;
    public static final int bottom_layout = 2131362029;
    public static final int bottom_sheet_content = 2131362030;
    public static final int bottom_sheet_toolbar = 2131362032;
    public static final int btn_layout = 2131362046;
    public static final int card_recycler_view = 2131362071;
    public static final int check_selection = 2131362086;
    public static final int cl_global_session = 2131362098;
    public static final int close_operation_container = 2131362106;
    public static final int cloud_sync_tips = 2131362108;
    public static final int collect_item_des = 2131362113;
    public static final int collect_item_image = 2131362114;
    public static final int collect_thinking_wave_iv = 2131362115;
    public static final int collection_content = 2131362116;
    public static final int collection_cover = 2131362117;
    public static final int constraint_layout = 2131362130;
    public static final int container = 2131362131;
    public static final int content_text = 2131362142;
    public static final int content_time = 2131362146;
    public static final int conversation_enter_tips = 2131362149;
    public static final int coui_dialog_button_divider_1 = 2131362179;
    public static final int coui_dialog_button_divider_2 = 2131362180;
    public static final int coui_draggable_vertical_linear_layout = 2131362181;
    public static final int coui_panel_content_layout = 2131362195;
    public static final int coz_layout = 2131362215;
    public static final int create_collection_btn = 2131362217;
    public static final int cv_operation_container = 2131362232;
    public static final int desc = 2131362259;
    public static final int dislike_btn = 2131362278;
    public static final int divider_line = 2131362282;
    public static final int drag_img = 2131362297;
    public static final int drag_layout = 2131362298;
    public static final int empty_group = 2131362322;
    public static final int empty_text = 2131362323;
    public static final int empty_text_desc = 2131362324;
    public static final int empty_title = 2131362325;
    public static final int expand_fold = 2131362351;
    public static final int expand_fold_container = 2131362352;
    public static final int header_background = 2131362425;
    public static final int header_background_wrapper = 2131362426;
    public static final int header_container = 2131362428;
    public static final int header_tip_icon = 2131362434;
    public static final int ic_not_interested_collection = 2131362457;
    public static final int ic_placeholder = 2131362458;
    public static final int ic_retain_collection = 2131362459;
    public static final int icon_analyzing = 2131362461;
    public static final int ignore = 2131362468;
    public static final int image = 2131362470;
    public static final int image_container = 2131362473;
    public static final int image_icon = 2131362476;
    public static final int image_more = 2131362478;
    public static final int image_primary = 2131362480;
    public static final int image_secondary = 2131362482;
    public static final int image_shadow = 2131362483;
    /**
     * IDs are not sequential by name: image_view_1 is 2131362492, image_view_1_layout is
     * 2131362493 and image_view_2 is 2131362494. Computing image_view_1 + 1 therefore yields the
     * layout's ID, so code that walks the image views must list each constant explicitly.
     */
    public static final int image_view_1 = 2131362492;
    public static final int image_view_1_layout = 2131362493;
    public static final int image_view_2 = 2131362494;
    public static final int image_view_3 = 2131362495;
    public static final int image_view_icon = 2131362496;
    /**
     * Names keep their mixed case, as in include_analyzing_Layout and include_reload_Layout, and
     * the field name must match the android:id in the layout exactly.
     */
    public static final int include_analyzing_Layout = 2131362503;
    public static final int include_reload_Layout = 2131362504;
    public static final int input_background = 2131362511;
    /**
     * If this view is an editable text field, its typed text survives recreation only while it
     * keeps this ID, because saved view state is keyed by ID.
     */
    public static final int input_view = 2131362519;
    /**
     * A string resource also has this name, R$string.insight_slogan with the value 2131952705.
     * This view ID, 2131362520, and that string ID cannot stand in for each other.
     */
    public static final int insight_slogan = 2131362520;
    public static final int item_insight_content = 2131362530;
    public static final int item_insight_iv = 2131362531;
    public static final int item_insight_title = 2131362532;
    public static final int item_schedule_action_btn = 2131362535;
    public static final int item_schedule_content = 2131362536;
    public static final int item_schedule_title = 2131362537;
    public static final int iv = 2131362539;
    public static final int iv_close_operation = 2131362543;
    public static final int iv_global_session = 2131362548;
    public static final int iv_global_session_anim_bg = 2131362549;
    public static final int iv_operation = 2131362563;
    public static final int label_recycler_view = 2131362578;
    public static final int layout = 2131362587;
    public static final int layout_anim_global_session = 2131362588;
    /**
     * The layout resource with the same name has its own ID, R$layout.layout_main_operation =
     * 2131558769. Pass that one to inflate and this one to findViewById.
     */
    public static final int layout_main_operation = 2131362593;
    public static final int layout_recommend_card = 2131362595;
    public static final int layout_recommend_card_group = 2131362596;
    public static final int loading_icon = 2131362624;
    public static final int main_appbar = 2131362636;
    public static final int main_collapsing = 2131362637;
    public static final int main_collapsing_content = 2131362638;
    public static final int main_empty_icon = 2131362639;
    public static final int main_menu_create_collection = 2131362641;
    public static final int main_menu_debug_add = 2131362642;
    public static final int main_menu_debug_collection = 2131362643;
    public static final int main_menu_recommend_collection = 2131362644;
    public static final int main_menu_recycler = 2131362645;
    public static final int main_menu_settings = 2131362646;
    public static final int main_menu_switch_env = 2131362647;
    public static final int medium = 2131362680;
    public static final int mind_logo_parent = 2131362700;
    public static final int more_images_count = 2131362712;
    /**
     * If fragments are placed into a container with this ID, the fragment manager restores them
     * after recreation into the view that carries the same ID. The layout inflated at that time
     * must therefore still contain a view with this ID.
     */
    public static final int nav_host_fragment_content_main = 2131362741;
    public static final int not_support_language_container = 2131362767;
    public static final int panel_container = 2131362806;
    public static final int panel_content = 2131362807;
    public static final int panel_rootView = 2131362811;
    public static final int persist_bottom_sheet = 2131362826;
    public static final int placeholder_layout = 2131362831;
    public static final int recommend_card_view = 2131362883;
    public static final int recommend_collection_header = 2131362884;
    public static final int recommend_desc = 2131362885;
    public static final int recommend_image = 2131362886;
    public static final int recommend_reason_layout = 2131362888;
    public static final int recommend_title = 2131362889;
    /**
     * Views with an ID save and restore their state under it. Two stateful views that share
     * recycler_view, or any other ID, in one hierarchy overwrite each other's saved state.
     */
    public static final int recycler_view = 2131362895;
    public static final int recycler_view_content = 2131362896;
    public static final int retain_btn = 2131362910;
    public static final int show_glide_bitmap = 2131363000;
    public static final int small = 2131363012;
    public static final int stack_layout = 2131363048;
    public static final int stroke_line = 2131363068;
    public static final int tabs = 2131363088;
    public static final int tag_content = 2131363097;
    public static final int tag_count = 2131363098;
    public static final int tag_group = 2131363099;
    public static final int tag_icon = 2131363100;
    public static final int tag_item = 2131363101;
    public static final int tag_name = 2131363102;
    /**
     * Generic names such as text, title and layout can be declared in several layouts.
     * findViewById returns the first match in the subtree it searches, so calling it on a parent
     * that holds more than one such layout can return a view from the wrong child.
     */
    public static final int text = 2131363115;
    public static final int text_desc = 2131363126;
    public static final int text_dot = 2131363127;
    public static final int text_layout = 2131363137;
    public static final int text_num = 2131363140;
    public static final int text_title = 2131363149;
    public static final int title = 2131363167;
    public static final int title_view_container = 2131363175;
    public static final int toolbar = 2131363181;
    public static final int top_tips_text = 2131363186;
    public static final int tv_count = 2131363221;
    public static final int tv_drag_press_bg = 2131363229;
    public static final int tv_mood_content = 2131363244;
    public static final int tv_not_interested_collection = 2131363248;
    public static final int tv_placeholder_btn = 2131363259;
    public static final int tv_placeholder_desc = 2131363260;
    public static final int tv_placeholder_title = 2131363261;
    public static final int tv_retain_collection = 2131363269;
    public static final int tv_time = 2131363284;
    public static final int tv_tip = 2131363285;
    public static final int tv_title = 2131363286;
    public static final int v_border = 2131363319;
    public static final int video_view = 2131363324;
    public static final int viewpager = 2131363337;

    /**
     * Private, so the ID holder is never instantiated.
     */
    private R$id() {
    }
}
