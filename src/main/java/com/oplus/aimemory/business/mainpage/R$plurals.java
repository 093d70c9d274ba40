/*
 * IDs of plural strings read with getQuantityString(id, quantity, args). The quantity selects the
 * locale's plural form but fills no placeholder, so a displayed count is passed again, as in
 * getQuantityString(id, 3, 3).
 */
package com.oplus.aimemory.business.mainpage;

public final class R$plurals {
    public static final int chip_matter_count = 2131820549;
    public static final int chip_relation_count = 2131820550;
    public static final int collect_recommend_count = 2131820552;
    public static final int insight_data = 2131820560;
    public static final int main_title_greet_count = 2131820561;
    public static final int text_memory_tips_total_count = 2131820566;
    public static final int text_recommend_card_tig = 2131820567;
    public static final int text_select_page_title_selection = 2131820568;
    public static final int toast_associated_memory_count = 2131820570;
    public static final int toast_collect_list_analyzing = 2131820571;

    private R$plurals() {
    }
}
