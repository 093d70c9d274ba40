/*
 * Holds integer IDs of drawable resources such as backgrounds, icons and shapes. They are read
 * through ContextCompat.getDrawable or set directly with setImageResource and
 * setBackgroundResource. Each field is a literal static final int, so readers carry a compiled
 * copy of the value.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$drawable {
    /**
     * ai_analyzing here and ai_analyzing in R$raw are unrelated resources with the IDs 2131231363
     * and 2131886080. Loading one through the other's accessor does not reach the intended file.
     */
    public static final int ai_analyzing = 2131231363;
    public static final int article = 2131231399;
    /**
     * Same-named entries exist in R$color, such as bg_collection_empty_cover_1 to _3. The drawable
     * IDs here differ from the color IDs, so the class prefix decides which resource is loaded.
     */
    public static final int bg_collection_empty_cover_1 = 2131231415;
    public static final int bg_collection_empty_cover_2 = 2131231416;
    public static final int bg_collection_empty_cover_3 = 2131231417;
    public static final int bg_collection_main_tip = 2131231418;
    public static final int bg_create_collection_dialog = 2131231428;
    public static final int bg_create_memory_collection_edit_input = 2131231430;
    public static final int bg_create_memory_collection_panel = 2131231431;
    public static final int bg_main_header_mask = 2131231452;
    public static final int bg_main_recommend_card = 2131231453;
    public static final int bg_main_recommend_collection = 2131231454;
    public static final int bg_memory_collection_cover_error = 2131231455;
    public static final int bg_memory_collection_empty_1 = 2131231456;
    public static final int bg_memory_collection_empty_base = 2131231457;
    public static final int bg_memory_collection_empty_blue = 2131231458;
    public static final int bg_memory_collection_empty_green = 2131231459;
    public static final int bg_memory_collection_empty_grey = 2131231460;
    public static final int bg_memory_collection_empty_pink = 2131231461;
    public static final int bg_memory_collection_empty_yellow = 2131231462;
    public static final int bg_memory_collection_list_empty = 2131231463;
    public static final int bg_not_interest_recommend_collection_btn = 2131231468;
    public static final int bg_recommend_collection = 2131231471;
    public static final int bg_recommend_collection_action_btn_layout = 2131231472;
    public static final int bg_recommend_collection_cover_layout = 2131231473;
    public static final int bg_recommend_collection_reason = 2131231474;
    public static final int bg_retain_recommend_collection_btn = 2131231478;
    public static final int card_single_img_bg_border = 2131231495;
    public static final int card_style = 2131231496;
    public static final int click_global_session = 2131231504;
    public static final int collect_thinking_wave = 2131231530;
    public static final int collection_cover_icon_blue = 2131231531;
    public static final int collection_cover_icon_green = 2131231532;
    public static final int collection_cover_icon_pink = 2131231533;
    public static final int collection_cover_icon_yellow = 2131231534;
    /**
     * The constant of the same name in R$id names a view, not this drawable. The two values,
     * 2131231864 and 2131362217, are not interchangeable.
     */
    public static final int create_collection_btn = 2131231864;
    public static final int create_collection_dialog_bg_cover = 2131231866;
    public static final int delete = 2131231870;
    public static final int expand = 2131231882;
    public static final int expand_icon = 2131231883;
    public static final int fold = 2131231917;
    public static final int global_session = 2131231918;
    public static final int global_session_tiny_icon = 2131231919;
    public static final int ic_add_memory_collection = 2131231928;
    public static final int ic_all_tag = 2131231929;
    public static final int ic_dislike_recommend_collection_btn = 2131231958;
    public static final int ic_memory_tiptop = 2131231982;
    public static final int ic_operation_close = 2131231989;
    public static final int ic_recommend_image = 2131232004;
    public static final int ic_retain_recommend_collection_btn = 2131232008;
    public static final int icon_ai_analyzing = 2131232015;
    public static final int image_mood_symbol_end = 2131232028;
    public static final int image_mood_symbol_start = 2131232029;
    /**
     * Drawables loaded from the same ID share their constant state. Calling mutate() before
     * changing alpha or tint keeps the change from showing up on every other user of this
     * resource.
     */
    public static final int item_border_radius_bg = 2131232034;
    public static final int main_header_tip_icon = 2131232050;
    public static final int main_icon_empty = 2131232051;
    public static final int main_label_all = 2131232052;
    public static final int main_panel_icon_search = 2131232053;
    public static final int panel_drag_view = 2131232129;
    public static final int place = 2131232141;
    /**
     * record_header_bg and record_header_bg_dark are two resources, and picking the dark one is up
     * to the caller. A night-qualified resource, by contrast, is swapped by the system under a
     * single ID.
     */
    public static final int record_header_bg = 2131232148;
    public static final int record_header_bg_dark = 2131232149;
    public static final int shape_global_session = 2131232163;
    public static final int shop = 2131232165;

    private R$drawable() {
    }
}
