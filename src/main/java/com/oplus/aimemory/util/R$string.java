/*
 * Holds fixed int identifiers for strings, read statically, and the sync-state group names ranges
 * from just now to beyond one day.
 */
package com.oplus.aimemory.util;

public final class R$string {
    public static final int app_cloud_sync_state_done_beyond_one_day = 2131951786;
    public static final int app_cloud_sync_state_done_in_one_day = 2131951787;
    public static final int app_cloud_sync_state_done_in_one_hour = 2131951788;
    public static final int app_cloud_sync_state_done_just_now = 2131951789;

    /**
     * This value skips one past done_just_now, so the sync-state group is not contiguous.
     */
    public static final int app_cloud_sync_state_syncing = 2131951791;
    public static final int oplus_copy_empty = 2131952992;
    public static final int oplus_copy_finish = 2131952993;
    public static final int rich_note_share = 2131953043;
    public static final int text_font_head = 2131953165;
    public static final int text_font_label = 2131953166;
    public static final int text_font_relation = 2131953167;

    /**
     * The private constructor prevents instances.
     */
    private R$string() {}
}
