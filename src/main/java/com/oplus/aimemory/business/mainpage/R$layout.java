/*
 * Holds integer IDs of layout resources, passed to setContentView or LayoutInflater.inflate to
 * build view trees. The views in those trees are then found through the IDs in R$id. Each constant
 * is a literal static final int, copied into every class that reads it.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$layout {
    public static final int activity_main = 2131558430;
    public static final int activity_memory_collect = 2131558431;
    public static final int coui_panel_layout = 2131558563;
    public static final int empty_view = 2131558672;
    public static final int fragment_collection_list = 2131558683;
    public static final int fragment_insight_layout = 2131558687;
    public static final int fragment_main = 2131558689;
    public static final int fragment_memory_collection_list = 2131558690;
    public static final int fragment_memory_list = 2131558692;
    /**
     * For list item layouts, inflating with the parent and attachToRoot set to false keeps the
     * root's layout_width and layout_height. Passing null as the parent drops those attributes and
     * falls back to defaults.
     */
    public static final int item_collect_entry = 2131558704;
    public static final int item_collection_cover_group = 2131558705;
    public static final int item_collection_recommend = 2131558707;
    public static final int item_collection_tip = 2131558708;
    public static final int item_insight_card_content = 2131558709;
    public static final int item_insight_card_schedule = 2131558710;
    public static final int item_tooltips = 2131558717;
    public static final int layout_analyzing_content = 2131558718;
    public static final int layout_collect_header = 2131558719;
    /**
     * Shares its name with R$id.layout_main_operation (2131362593), which names a view. This ID,
     * 2131558769, is the one inflate accepts.
     */
    public static final int layout_main_operation = 2131558769;
    public static final int layout_panel_create_memory_collection = 2131558774;
    public static final int layout_recommend_collection_detail_header = 2131558778;
    public static final int layout_recommend_collection_fragment = 2131558779;
    public static final int layout_reload_content = 2131558780;
    public static final int main_panel_view_layout = 2131558790;
    public static final int mainpage_item_error = 2131558791;
    public static final int memory_model_analyzing = 2131558806;
    public static final int memory_model_item_chip = 2131558807;
    public static final int memory_model_item_picture_child = 2131558808;
    public static final int memory_model_item_tag = 2131558809;
    public static final int memory_model_item_text = 2131558810;
    public static final int memory_model_item_time = 2131558811;
    public static final int memory_model_more_images = 2131558812;
    /**
     * The memory_model_new_ entries and their unprefixed namesakes, such as memory_model_reload,
     * are distinct layouts with distinct IDs. Switching between them changes which file is
     * inflated, not that file's contents.
     */
    public static final int memory_model_new_analyzing = 2131558813;
    public static final int memory_model_new_reload = 2131558814;
    public static final int memory_model_new_single_image = 2131558815;
    public static final int memory_model_new_tag_item = 2131558816;
    public static final int memory_model_not_support_language = 2131558817;
    public static final int memory_model_reload = 2131558818;
    public static final int memory_model_reload_or_analyzing_layout = 2131558819;
    public static final int memory_model_single_image = 2131558820;
    public static final int memory_model_tag_item = 2131558821;
    public static final int memory_model_two_images = 2131558822;
    public static final int persist_bottomsheet_layout = 2131558865;
    public static final int recommend_collection_view = 2131558896;
    public static final int top_tips_layout = 2131558908;
    public static final int top_tips_layout_cloud_sync = 2131558909;
    public static final int view_collection = 2131558910;

    /**
     * Private; the class only groups constants.
     */
    private R$layout() {
    }
}
