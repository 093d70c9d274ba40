/*
 * Assigns int identifiers to named elements, listed by ascending value with names in
 * character-code order; other code locates an element by passing one of these constants, whose
 * values are copied into callers at compile time.
 */
package com.oplus.aimemory.business.conversation;

public final class R$id {

    /**
     * The action_ constants each get their own value, e.g. action_cancel is 2131361871 and
     * action_cancel_select_all is 2131361872, so a name with a longer suffix is a different
     * element, not a variant of the shorter one.
     */
    public static final int action_bottom_delete = 2131361866;

    public static final int action_bottom_save = 2131361869;

    public static final int action_cancel = 2131361871;

    public static final int action_cancel_select_all = 2131361872;

    public static final int action_close = 2131361873;

    public static final int action_select_all = 2131361894;

    public static final int analyzing_mind_logo_view = 2131361972;

    public static final int anim_search_background = 2131361976;

    /**
     * answerTextView comes before answer_icon because uppercase T has a lower character code than
     * underscore, and askText precedes askTextContainer because a prefix sorts first.
     */
    public static final int answerTextView = 2131361987;

    public static final int answer_icon = 2131361988;

    public static final int answer_loading = 2131361989;

    public static final int answer_reference = 2131361990;

    public static final int answer_view = 2131361991;

    public static final int askText = 2131362000;

    public static final int askTextContainer = 2131362001;

    public static final int bg_switch_text = 2131362021;

    public static final int bottom_bar = 2131362028;

    public static final int bottom_layout = 2131362029;

    public static final int btn_refresh = 2131362049;

    public static final int chat_list = 2131362084;

    public static final int check_selection = 2131362086;

    public static final int complete_bottom_container = 2131362124;

    public static final int coordinator = 2131362151;

    public static final int customLinearLayout = 2131362222;

    public static final int cv_deep_think_container = 2131362230;

    public static final int cv_reference_bar = 2131362233;

    public static final int deep_think_content_container = 2131362247;

    public static final int deep_think_fold_container = 2131362248;

    public static final int divider_line = 2131362282;

    public static final int divider_line_activity = 2131362283;

    /**
     * The down_ and up_ pairs, each an animation view and a container, use four distinct values:
     * 2131362285, 2131362286, 2131363314 and 2131363315.
     */
    public static final int down_animation_view = 2131362285;

    public static final int down_container = 2131362286;

    public static final int drawer_layout = 2131362300;

    public static final int drawer_list = 2131362301;

    public static final int fragment_container = 2131362387;

    public static final int guideline = 2131362411;

    public static final int input_first = 2131362513;

    public static final int item_position = 2131362533;

    public static final int item_query = 2131362534;

    public static final int iv_chat_quick_view = 2131362541;

    public static final int iv_copy = 2131362544;

    public static final int iv_down = 2131362545;

    public static final int iv_refresh = 2131362565;

    public static final int iv_right_arrow = 2131362566;

    public static final int iv_up = 2131362569;

    public static final int keyboard_mask = 2131362574;

    public static final int layout_welcome = 2131362600;

    public static final int ll_complete = 2131362612;

    public static final int ll_no_session = 2131362617;

    public static final int mask_layer = 2131362655;

    public static final int menuHeader = 2131362691;

    /**
     * navigationHeightView still sorts after mask_layer and menuHeader, since ordering starts from
     * its leading n.
     */
    public static final int navigationHeightView = 2131362742;

    public static final int quick_view_container = 2131362870;

    public static final int recommend_query_container = 2131362887;

    public static final int root = 2131362927;

    public static final int rotate_deep_think_status = 2131362930;

    public static final int rv_query_list = 2131362938;

    public static final int rv_recommend_list = 2131362939;

    public static final int rv_relation_memory = 2131362940;

    /**
     * search, search_bar, search_layout, search_layout_background and search_text are five
     * distinct values even though their names share a prefix.
     */
    public static final int search = 2131362959;

    public static final int search_bar = 2131362962;

    public static final int search_layout = 2131362967;

    public static final int search_layout_background = 2131362968;

    public static final int search_text = 2131362974;

    public static final int session_add = 2131362987;

    /**
     * session_history here is 2131362988, while the drawable class has a constant of the same name
     * worth 2131232159; importing the wrong class still compiles but yields the other identifier.
     */
    public static final int session_history = 2131362988;

    public static final int session_info = 2131362989;

    /**
     * subtitle and, below, title also have namesakes in the string class, worth 2131953095 and
     * 2131953203 there against 2131363071 and 2131363167 here.
     */
    public static final int subtitle = 2131363071;

    public static final int thinkFoldView = 2131363159;

    public static final int title = 2131363167;

    public static final int titleText = 2131363169;

    public static final int toolbar = 2131363181;

    public static final int tv_ai_tips = 2131363213;

    public static final int tv_date = 2131363222;

    public static final int tv_deep_think_status = 2131363223;

    public static final int tv_error_tips = 2131363230;

    public static final int tv_item_position = 2131363236;

    public static final int tv_memory_source = 2131363242;

    public static final int tv_memory_title = 2131363243;

    public static final int tv_query_tips = 2131363264;

    public static final int tv_query_title = 2131363265;

    public static final int tv_switch_text = 2131363280;

    public static final int tv_think_content = 2131363283;

    public static final int up_animation_view = 2131363314;

    public static final int up_container = 2131363315;

    /**
     * Private, so the class only serves as a namespace for its constants and is never
     * instantiated.
     */
    private R$id() {
    }
}
