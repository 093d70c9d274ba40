/*
 * Holds ids of integer resources, not the integers themselves: summary_max_count is the id
 * 2131427458, and the integer it refers to is read with Resources.getInteger.
 */
package com.oplus.aimemory.business.detail;

public final class R$integer {
    public static final int ai_summary_title_text_weight = 2131427336;
    public static final int notes_max_count = 2131427447;
    public static final int relation_title_text_weight = 2131427450;
    public static final int summary_max_count = 2131427458;
    public static final int summary_max_line = 2131427459;
    public static final int text_weight = 2131427464;
    public static final int text_weight_500 = 2131427466;

    private R$integer() {
    }
}
