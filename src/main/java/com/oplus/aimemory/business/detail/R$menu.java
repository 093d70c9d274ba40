/*
 * Menu resource ids for MenuInflater.inflate. Nine are assigned in the static block; three,
 * menu_memory_edit_label, menu_preview_image_bottom and menu_share_image_bottom, are inline
 * constants.
 */
package com.oplus.aimemory.business.detail;

public final class R$menu {
    public static final int menu_memory_add_memory_in_collection;
    public static final int menu_memory_collection_list_selected_bottom;
    public static final int menu_memory_collection_list_selected_toolbar;
    public static final int menu_memory_deleted;
    public static final int menu_memory_deleted_bottom;
    public static final int menu_memory_deleted_cancel_selection;
    public static final int menu_memory_deleted_selection;
    public static final int menu_memory_detail;
    public static final int menu_memory_edit_label = 2131689487;
    public static final int menu_memory_label;
    public static final int menu_preview_image_bottom = 2131689489;
    public static final int menu_share_image_bottom = 2131689493;

    static {
        // The nine static values run from 2131689479 to 2131689486 and then 2131689488, stepping
        // over 2131689487, which is the inline menu_memory_edit_label.
        menu_memory_add_memory_in_collection = 2131689479;
        menu_memory_collection_list_selected_bottom = 2131689480;
        menu_memory_collection_list_selected_toolbar = 2131689481;
        menu_memory_deleted = 2131689482;
        menu_memory_deleted_bottom = 2131689483;
        menu_memory_deleted_cancel_selection = 2131689484;
        menu_memory_deleted_selection = 2131689485;
        menu_memory_detail = 2131689486;
        menu_memory_label = 2131689488;
    }

    private R$menu() {
    }
}
