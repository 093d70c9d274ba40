/*
 * Holds five int IDs for layout resources; only layout_item_memory_tag is inline, and the other
 * four are blank finals set in the static initializer.
 */
package com.oplus.aimemory.base;

public final class R$layout {

    public static final int layout_item_collection_memory;

    public static final int layout_item_memory_tag = 2131558747;

    public static final int layout_item_momory_placeholder;

    public static final int layout_memory_item_tag_item;

    public static final int layout_preference_cloud_sync_header;

    static {
        // Each blank final gets its one value here; with the inline field included, the values
        // rise in name order from 2131558737 to 2131558777.
        layout_item_collection_memory = 2131558737;
        layout_item_momory_placeholder = 2131558749;
        layout_memory_item_tag_item = 2131558771;
        layout_preference_cloud_sync_header = 2131558777;
    }

    private R$layout() {
    }
}
