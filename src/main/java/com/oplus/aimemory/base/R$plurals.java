/*
 * Holds seven int IDs for plural resources, all blank finals set in the static initializer, so
 * none is a compile-time constant and none can label a switch case.
 */
package com.oplus.aimemory.base;

public final class R$plurals {

    public static final int chip_matter_count;

    public static final int chip_relation_count;

    public static final int dialog_delete_count_memories_title;

    public static final int remaining_time;

    public static final int title_fragment_deleted_selection;

    public static final int unit_items;

    public static final int unit_times;

    static {
        // The values rise in name order but with gaps: 2131820549 and 2131820550, then 2131820559,
        // 2131820565, 2131820569, 2131820572 and 2131820573.
        chip_matter_count = 2131820549;
        chip_relation_count = 2131820550;
        dialog_delete_count_memories_title = 2131820559;
        remaining_time = 2131820565;
        title_fragment_deleted_selection = 2131820569;
        unit_items = 2131820572;
        unit_times = 2131820573;
    }

    private R$plurals() {
    }
}
