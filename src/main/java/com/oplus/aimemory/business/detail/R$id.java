/*
 * Supplies int ids for findViewById and for comparisons with View.getId or MenuItem.getItemId.
 * Fields with an inline value are constant variables, copied into callers and usable as switch
 * case labels. The 196 fields assigned in the static block are read from this class at run time
 * and can only be matched with if tests, not switch. Names that sort next to each other often hold
 * adjacent values, as action_bottom_delete, action_bottom_download and action_bottom_recover hold
 * 2131361866, 2131361867 and 2131361868.
 */
package com.oplus.aimemory.business.detail;

public final class R$id {
    /**
     * action_add is a blank final; callers only get its id, 2131361858, once this class has
     * initialised, and the first read of any such field triggers that.
     */
    public static final int action_add;
    public static final int action_bottom_delete;
    /**
     * action_bottom_download is inline, so unlike the other action_bottom_ ids it stays a
     * compile-time constant; code that switches on menu item ids can use it as a case label, but
     * not its four neighbours.
     */
    public static final int action_bottom_download = 2131361867;
    public static final int action_bottom_recover;
    public static final int action_bottom_save;
    public static final int action_bottom_share;
    public static final int action_cancel;
    public static final int action_cancel_select_all;
    public static final int action_complete;
    public static final int action_copy_link;
    public static final int action_delete;
    public static final int action_delete_collection;
    /**
     * action_edit keeps an inline 2131361881, while action_edit_collection, one higher at
     * 2131361882, comes from the static block; they are distinct ids, and a click handler has to
     * test each one separately.
     */
    public static final int action_edit = 2131361881;
    public static final int action_edit_collection;
    public static final int action_recover;
    public static final int action_rename_collection;
    public static final int action_select;
    public static final int action_select_all;
    public static final int action_share;
    public static final int add_memory;
    /**
     * alertTitle, alert_title_scroll_view, contentPanel, customPanel, listPanel, topPanel and
     * title_template all have inline values; each field name is exactly its resource name, mixed
     * case included, so renaming a field here alone breaks the link to the layout.
     */
    public static final int alertTitle = 2131361954;
    public static final int alert_title_scroll_view = 2131361960;
    public static final int analysis_loading_view;
    public static final int analyzing_container;
    public static final int analyzing_view;
    public static final int appbar_layout;
    public static final int banner = 2131362012;
    /**
     * bottom, bottom_background, bottom_bar and bottom_layout are the consecutive ids 2131362026
     * to 2131362029.
     */
    public static final int bottom;
    public static final int bottom_background;
    public static final int bottom_bar;
    public static final int bottom_layout;
    public static final int btn_end_date;
    public static final int btn_end_time;
    public static final int btn_start_date;
    public static final int btn_start_time;
    public static final int button_add;
    public static final int button_copy;
    public static final int button_layout = 2131362058;
    public static final int cancel;
    public static final int card_content;
    public static final int cardview;
    public static final int checkbox_password = 2131362090;
    public static final int close;
    /**
     * In the container_ run, container and container_source are inline, while container_enter_tips
     * and container_info, 2131362132 and 2131362133, are blank finals; only the inline pair can
     * appear as switch labels.
     */
    public static final int container = 2131362131;
    public static final int container_enter_tips;
    public static final int container_info;
    public static final int container_source = 2131362134;
    public static final int content;
    public static final int contentPanel = 2131362137;
    public static final int content_container;
    public static final int content_menu;
    public static final int conversation_enter_tips;
    public static final int conversation_with_me;
    public static final int custom;
    public static final int customPanel = 2131362225;
    public static final int cv_enter_tips;
    public static final int date_picker;
    public static final int delete_icon;
    public static final int divider_line;
    public static final int down_layout;
    public static final int download;
    public static final int edit_collection;
    public static final int edit_hint;
    public static final int edit_suggestion_layout;
    public static final int edited = 2131362315;
    public static final int edittext_container = 2131362316;
    public static final int empty_action_layout;
    public static final int empty_group;
    public static final int empty_text;
    public static final int empty_text_desc;
    public static final int end_date;
    public static final int end_time;
    public static final int end_title;
    public static final int enter_conversation;
    public static final int enter_conversation_container;
    public static final int enter_top;
    public static final int entity_menu;
    public static final int error_hint;
    /**
     * group_frist, group_second and group_third are inline and consecutive, 2131362399 to
     * 2131362401; group_title after them, 2131362402, is set in the static block.
     */
    public static final int group_frist = 2131362399;
    public static final int group_second = 2131362400;
    public static final int group_third = 2131362401;
    public static final int group_title;
    /**
     * guideline_bottom and guideline_top are inline, 2131362412 and 2131362415, while
     * guideline_end and guideline_start between them, 2131362413 and 2131362414, come from the
     * static block.
     */
    public static final int guideline_bottom = 2131362412;
    public static final int guideline_end;
    public static final int guideline_start;
    public static final int guideline_top = 2131362415;
    public static final int hd_line;
    public static final int head;
    public static final int head_chat;
    public static final int head_link_arrow;
    public static final int head_link_layout;
    public static final int head_title_edit;
    public static final int head_title_show;
    public static final int header_app_icon;
    public static final int header_background;
    public static final int header_bottom_line;
    /**
     * header_container is the only inline header_ id, 2131362428; every other header_ field is
     * assigned in the static block.
     */
    public static final int header_container = 2131362428;
    public static final int header_img;
    public static final int header_img_click;
    public static final int header_img_layout;
    public static final int header_link_source;
    public static final int header_time;
    public static final int header_title_blur;
    public static final int header_title_blur_line;
    public static final int header_toolbar;
    public static final int ic_enter_tips;
    public static final int image_banner;
    public static final int image_bg;
    public static final int image_container;
    public static final int image_group;
    public static final int image_icon;
    /**
     * image_item, image_more, image_primary, image_primary_bg, image_secondary and image_thumbnail
     * are inline. image_preview, 2131362479, sits as a blank final between image_more at
     * 2131362478 and image_primary at 2131362480, and image_shadow and image_shadow_middle,
     * 2131362483 and 2131362484, do the same after image_secondary.
     */
    public static final int image_item = 2131362477;
    public static final int image_more = 2131362478;
    public static final int image_preview;
    public static final int image_primary = 2131362480;
    public static final int image_primary_bg = 2131362481;
    public static final int image_secondary = 2131362482;
    public static final int image_shadow;
    public static final int image_shadow_middle;
    public static final int image_thumbnail = 2131362488;
    public static final int img_bottom_mask;
    public static final int img_click_group;
    public static final int img_type;
    public static final int info;
    public static final int input_address;
    public static final int input_background;
    public static final int input_count = 2131362512;
    public static final int input_layout;
    public static final int input_name;
    public static final int input_remark;
    public static final int input_show_address;
    public static final int input_show_name;
    public static final int input_view;
    public static final int iv_image;
    public static final int iv_logo;
    public static final int iv_qrcode;
    public static final int layout_appbar;
    public static final int layout_end_time;
    public static final int layout_logo;
    public static final int layout_main;
    public static final int layout_multi_text = 2131362594;
    public static final int layout_share_source;
    public static final int layout_start_time;
    public static final int listPanel = 2131362609;
    public static final int loading_icon;
    public static final int loading_indicator;
    public static final int loading_layout;
    public static final int loading_view;
    public static final int lottie_load_empty;
    /**
     * lottie_load_failed is inline at 2131362632, while lottie_load_empty, one lower at
     * 2131362631, is a blank final.
     */
    public static final int lottie_load_failed = 2131362632;
    public static final int main_empty_icon;
    public static final int memory_bottom_tip;
    public static final int memory_extract;
    public static final int memory_header;
    public static final int memory_list;
    public static final int memory_origin;
    public static final int memory_relevance;
    public static final int memory_schedule;
    public static final int memory_search;
    public static final int memory_suggestion;
    public static final int preview_bg;
    public static final int preview_image_frame;
    public static final int recycler_view_content;
    public static final int recycler_view_infos;
    public static final int recycler_view_labels;
    public static final int recycler_view_layout;
    /**
     * recycler_view_personal_infos is inline at 2131362900, in the middle of the blank-final
     * recycler_view_ ids, which run from 2131362896 to 2131362903.
     */
    public static final int recycler_view_personal_infos = 2131362900;
    public static final int recycler_view_relation_memories;
    public static final int recycler_view_schedule_todo_list;
    public static final int recycleview_url;
    public static final int remindSwitch;
    public static final int rootView = 2131362928;
    public static final int save;
    public static final int scrollView;
    public static final int scroll_content;
    public static final int shadow_img_menu;
    public static final int single_card = 2131363003;
    public static final int single_img;
    public static final int star_head;
    public static final int start_date;
    public static final int start_time;
    public static final int start_title;
    public static final int status_icon;
    public static final int suggestion_summary;
    public static final int suggestion_title;
    public static final int summary;
    public static final int summary_group;
    public static final int summary_labels;
    public static final int summary_shadow;
    /**
     * text is an inline id, 2131363115, separate from every text_ field. The inline text_ ids are
     * text_image_count, text_input_error, text_source, text_timestamp and text_title_content; the
     * other text_ ids are assigned in the static block.
     */
    public static final int text = 2131363115;
    public static final int text_content;
    public static final int text_delete;
    public static final int text_desc;
    public static final int text_end_time;
    public static final int text_image_count = 2131363129;
    public static final int text_info;
    public static final int text_input_error = 2131363134;
    public static final int text_menu;
    public static final int text_name;
    public static final int text_show_address;
    public static final int text_show_name;
    public static final int text_source = 2131363143;
    public static final int text_start_time;
    public static final int text_summary;
    public static final int text_switcher;
    public static final int text_time;
    public static final int text_timestamp = 2131363148;
    public static final int text_title;
    public static final int text_title_content = 2131363150;
    public static final int text_url;
    public static final int text_view_title;
    public static final int time;
    public static final int time_picker;
    public static final int title;
    public static final int title_group;
    public static final int title_menu;
    public static final int title_template = 2131363173;
    public static final int title_url;
    public static final int toast_layout;
    public static final int toolbar;
    public static final int toolbar_bg;
    /**
     * toolbar_layout is inline at 2131363183, while toolbar and toolbar_bg just below it,
     * 2131363181 and 2131363182, come from the static block.
     */
    public static final int toolbar_layout = 2131363183;
    public static final int topPanel = 2131363185;
    public static final int tv_add;
    public static final int tv_expand;
    public static final int tv_hint;
    public static final int tv_name;
    public static final int tv_reload;
    public static final int tv_source;
    public static final int tv_source_center;
    public static final int tv_summary_content;
    public static final int tv_tip;
    public static final int url_layout;
    public static final int view_divider;
    public static final int view_track_expose_time;
    public static final int view_track_info;
    public static final int viewpager;
    public static final int whole_layout = 2131363345;

    static {
        action_add = 2131361858;
        action_bottom_delete = 2131361866;
        action_bottom_recover = 2131361868;
        action_bottom_save = 2131361869;
        action_bottom_share = 2131361870;
        action_cancel = 2131361871;
        action_cancel_select_all = 2131361872;
        action_complete = 2131361874;
        action_copy_link = 2131361877;
        action_delete = 2131361878;
        action_delete_collection = 2131361879;
        action_edit_collection = 2131361882;
        action_recover = 2131361890;
        action_rename_collection = 2131361891;
        action_select = 2131361893;
        action_select_all = 2131361894;
        action_share = 2131361895;
        add_memory = 2131361902;
        analysis_loading_view = 2131361970;
        analyzing_container = 2131361971;
        analyzing_view = 2131361973;
        appbar_layout = 2131361997;
        bottom = 2131362026;
        bottom_background = 2131362027;
        bottom_bar = 2131362028;
        bottom_layout = 2131362029;
        btn_end_date = 2131362043;
        btn_end_time = 2131362044;
        btn_start_date = 2131362050;
        btn_start_time = 2131362051;
        button_add = 2131362055;
        button_copy = 2131362056;
        cancel = 2131362064;
        card_content = 2131362069;
        cardview = 2131362072;
        close = 2131362105;
        container_enter_tips = 2131362132;
        container_info = 2131362133;
        content = 2131362136;
        content_container = 2131362140;
        content_menu = 2131362141;
        conversation_enter_tips = 2131362149;
        conversation_with_me = 2131362150;
        custom = 2131362220;
        cv_enter_tips = 2131362231;
        date_picker = 2131362235;
        delete_icon = 2131362256;
        divider_line = 2131362282;
        down_layout = 2131362287;
        download = 2131362288;
        edit_collection = 2131362310;
        edit_hint = 2131362311;
        edit_suggestion_layout = 2131362313;
        empty_action_layout = 2131362319;
        empty_group = 2131362322;
        empty_text = 2131362323;
        empty_text_desc = 2131362324;
        end_date = 2131362334;
        end_time = 2131362335;
        end_title = 2131362336;
        enter_conversation = 2131362340;
        enter_conversation_container = 2131362341;
        enter_top = 2131362342;
        entity_menu = 2131362343;
        error_hint = 2131362345;
        group_title = 2131362402;
        guideline_end = 2131362413;
        guideline_start = 2131362414;
        hd_line = 2131362417;
        head = 2131362418;
        head_chat = 2131362419;
        head_link_arrow = 2131362420;
        head_link_layout = 2131362421;
        head_title_edit = 2131362422;
        head_title_show = 2131362423;
        header_app_icon = 2131362424;
        header_background = 2131362425;
        header_bottom_line = 2131362427;
        header_img = 2131362429;
        header_img_click = 2131362430;
        header_img_layout = 2131362431;
        header_link_source = 2131362432;
        header_time = 2131362433;
        header_title_blur = 2131362436;
        header_title_blur_line = 2131362437;
        header_toolbar = 2131362438;
        ic_enter_tips = 2131362456;
        image_banner = 2131362471;
        image_bg = 2131362472;
        image_container = 2131362473;
        image_group = 2131362475;
        image_icon = 2131362476;
        image_preview = 2131362479;
        image_shadow = 2131362483;
        image_shadow_middle = 2131362484;
        img_bottom_mask = 2131362497;
        img_click_group = 2131362498;
        img_type = 2131362501;
        info = 2131362508;
        input_address = 2131362510;
        input_background = 2131362511;
        input_layout = 2131362514;
        input_name = 2131362515;
        input_remark = 2131362516;
        input_show_address = 2131362517;
        input_show_name = 2131362518;
        input_view = 2131362519;
        iv_image = 2131362552;
        iv_logo = 2131362554;
        iv_qrcode = 2131362564;
        layout_appbar = 2131362589;
        layout_end_time = 2131362590;
        layout_logo = 2131362591;
        layout_main = 2131362592;
        layout_share_source = 2131362598;
        layout_start_time = 2131362599;
        loading_icon = 2131362624;
        loading_indicator = 2131362625;
        // loading_icon, loading_indicator, loading_layout and loading_view are 2131362624 to
        // 2131362627.
        loading_layout = 2131362626;
        loading_view = 2131362627;
        lottie_load_empty = 2131362631;
        main_empty_icon = 2131362639;
        // The nine memory_ ids, memory_bottom_tip to memory_suggestion, are consecutive from
        // 2131362682 to 2131362690.
        memory_bottom_tip = 2131362682;
        memory_extract = 2131362683;
        memory_header = 2131362684;
        memory_list = 2131362685;
        memory_origin = 2131362686;
        memory_relevance = 2131362687;
        memory_schedule = 2131362688;
        memory_search = 2131362689;
        memory_suggestion = 2131362690;
        preview_bg = 2131362862;
        preview_image_frame = 2131362863;
        recycler_view_content = 2131362896;
        recycler_view_infos = 2131362897;
        recycler_view_labels = 2131362898;
        recycler_view_layout = 2131362899;
        recycler_view_relation_memories = 2131362901;
        recycler_view_schedule_todo_list = 2131362902;
        recycleview_url = 2131362903;
        remindSwitch = 2131362906;
        save = 2131362941;
        scrollView = 2131362950;
        scroll_content = 2131362953;
        shadow_img_menu = 2131362993;
        single_img = 2131363004;
        star_head = 2131363050;
        start_date = 2131363055;
        start_time = 2131363056;
        start_title = 2131363057;
        status_icon = 2131363064;
        suggestion_summary = 2131363073;
        suggestion_title = 2131363074;
        summary = 2131363075;
        summary_group = 2131363077;
        summary_labels = 2131363078;
        summary_shadow = 2131363079;
        text_content = 2131363124;
        text_delete = 2131363125;
        text_desc = 2131363126;
        text_end_time = 2131363128;
        text_info = 2131363132;
        text_menu = 2131363138;
        text_name = 2131363139;
        text_show_address = 2131363141;
        text_show_name = 2131363142;
        text_start_time = 2131363144;
        text_summary = 2131363145;
        text_switcher = 2131363146;
        text_time = 2131363147;
        text_title = 2131363149;
        text_url = 2131363151;
        text_view_title = 2131363152;
        time = 2131363160;
        time_picker = 2131363161;
        title = 2131363167;
        title_group = 2131363170;
        title_menu = 2131363171;
        title_url = 2131363174;
        toast_layout = 2131363178;
        toolbar = 2131363181;
        toolbar_bg = 2131363182;
        tv_add = 2131363212;
        tv_expand = 2131363231;
        tv_hint = 2131363234;
        tv_name = 2131363245;
        tv_reload = 2131363267;
        tv_source = 2131363273;
        tv_source_center = 2131363274;
        tv_summary_content = 2131363279;
        tv_tip = 2131363285;
        url_layout = 2131363317;
        view_divider = 2131363328;
        view_track_expose_time = 2131363330;
        view_track_info = 2131363331;
        viewpager = 2131363337;
    }

    /**
     * Private and empty, so no code outside this class can create an R$id; every member is static
     * and read through the class name.
     */
    private R$id() {
    }
}
