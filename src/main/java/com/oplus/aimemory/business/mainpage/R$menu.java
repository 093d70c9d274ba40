/*
 * IDs of menu resources, passed to MenuInflater.inflate to add items whose R$id values identify
 * them in selection callbacks.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$menu {
    public static final int main_menu = 2131689473;
    public static final int menu_main_delete_bottom = 2131689478;
    public static final int menu_memory_deleted_cancel_selection = 2131689484;
    public static final int menu_memory_deleted_selection = 2131689485;
    public static final int menu_memory_edit_label = 2131689487;
    public static final int menu_recommend_collection_dialog = 2131689490;

    private R$menu() {
    }
}
