/*
 * Holds int IDs for drawable resources, with no methods: sixteen inline constant variables and
 * twenty-two blank finals assigned once in the static initializer. Listed in name order, the
 * values rise from 2131231404 for base_icon_personal to 2131232182 for toolbar_bg, whichever way
 * each field is initialized.
 */
package com.oplus.aimemory.base;

public final class R$drawable {

    public static final int base_icon_personal = 2131231404;

    public static final int base_icon_search = 2131231405;

    public static final int bg_coui_navigation_view;

    public static final int bg_create_collection_main_tip = 2131231429;

    public static final int bg_memory_item_image_shadow = 2131231465;

    public static final int bg_tag_border = 2131231485;

    public static final int cloud_sync_header_icon_light;

    public static final int cloud_sync_header_icon_night;

    public static final int create_collection_btn_background = 2131231865;

    public static final int default_app_icon;

    public static final int edit_collection_dialog_bg_cover = 2131231881;

    public static final int ic_brand;

    public static final int ic_brand_54;

    public static final int ic_close = 2131231950;

    public static final int ic_email;

    /**
     * ic_file_download (blank final, 2131231963) and ic_file_download_white (inline, 2131231964)
     * have adjacent values, but only the latter is a constant expression.
     */
    public static final int ic_file_download;

    public static final int ic_file_download_white = 2131231964;

    public static final int ic_jump = 2131231965;

    public static final int ic_link = 2131231972;

    public static final int ic_matter_new = 2131231977;

    public static final int ic_matter_tag;

    public static final int ic_memory_delete;

    /**
     * The eleven ic_popup_action_* fields are blank finals, set in the static initializer to the
     * unbroken run 2131231993 to 2131232003.
     */
    public static final int ic_popup_action_add_bookmark;

    public static final int ic_popup_action_adding_contacts;

    public static final int ic_popup_action_call;

    public static final int ic_popup_action_copy;

    public static final int ic_popup_action_copy_link;

    public static final int ic_popup_action_export;

    public static final int ic_popup_action_navigation;

    public static final int ic_popup_action_schedule;

    public static final int ic_popup_action_send_sms;

    public static final int ic_popup_action_share;

    public static final int ic_popup_action_todo;

    /**
     * ic_relate_new (inline, 2131232005) and ic_relate_tag (blank final, 2131232006) come next; no
     * field holds 2131232004.
     */
    public static final int ic_relate_new = 2131232005;

    public static final int ic_relate_tag;

    public static final int shape_card = 2131232160;

    public static final int shape_rect_white_15 = 2131232164;

    public static final int toolbar_bg = 2131232182;

    static {
        // Gives each of the twenty-two blank finals its single value; these assignments run at
        // class initialization.
        bg_coui_navigation_view = 2131231427;
        cloud_sync_header_icon_light = 2131231505;
        cloud_sync_header_icon_night = 2131231506;
        default_app_icon = 2131231869;
        ic_brand = 2131231936;
        ic_brand_54 = 2131231937;
        ic_email = 2131231962;
        ic_file_download = 2131231963;
        ic_matter_tag = 2131231978;
        ic_memory_delete = 2131231979;
        ic_popup_action_add_bookmark = 2131231993;
        ic_popup_action_adding_contacts = 2131231994;
        ic_popup_action_call = 2131231995;
        ic_popup_action_copy = 2131231996;
        ic_popup_action_copy_link = 2131231997;
        ic_popup_action_export = 2131231998;
        ic_popup_action_navigation = 2131231999;
        ic_popup_action_schedule = 2131232000;
        ic_popup_action_send_sms = 2131232001;
        ic_popup_action_share = 2131232002;
        ic_popup_action_todo = 2131232003;
        ic_relate_tag = 2131232006;
    }

    private R$drawable() {
    }
}
