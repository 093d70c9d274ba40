/*
 * IDs of integer resources read at run time with Resources.getInteger; each value can vary by
 * configuration while its ID stays fixed.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$integer {
    public static final int label_max_length = 2131427383;
    public static final int memory_single_content_max_lines = 2131427423;
    public static final int mood_text_view_max_lines = 2131427424;
    public static final int mood_title_text_weight = 2131427425;
    public static final int tab_text_weight = 2131427463;
    public static final int text_weight = 2131427464;
    public static final int title_max_length = 2131427468;

    private R$integer() {
    }
}
