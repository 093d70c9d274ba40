/*
 * Plural string ids for Resources.getQuantityString, which picks the form from the count passed
 * in; all four are blank finals set in the static block.
 */
package com.oplus.aimemory.business.detail;

public final class R$plurals {
    public static final int memory_tips_total_count;
    public static final int text_memory_tips_total_count;
    public static final int toast_associated_memory_count;
    public static final int toast_collect_list_analyzing;

    static {
        memory_tips_total_count = 2131820562;
        text_memory_tips_total_count = 2131820566;
        toast_associated_memory_count = 2131820570;
        toast_collect_list_analyzing = 2131820571;
    }

    private R$plurals() {
    }
}
