/*
 * Lists string resource identifiers as compile-time int constants. They cover search view
 * descriptions and labels, plus toolbar actions such as cancel, close, done, select all and
 * deselect all.
 */
package com.support.toolbar;

public final class R$string {
    public static final int coui_search_clear_button_description = 2131952105;
    public static final int coui_search_edit_box_description = 2131952106;
    public static final int coui_search_share_button_description = 2131952107;
    public static final int coui_search_view_cancel = 2131952108;
    public static final int coui_search_view_text = 2131952109;
    public static final int coui_voice_input_description = 2131952153;
    /**
     * The support_abc_searchview_description_* ids are a separate set from the
     * coui_search_*_description ids above and have their own values.
     */
    public static final int support_abc_searchview_description_clear = 2131953099;
    public static final int support_abc_searchview_description_search = 2131953100;
    public static final int support_abc_searchview_description_submit = 2131953101;
    public static final int support_abc_searchview_description_voice = 2131953102;
    public static final int support_abc_toolbar_collapse_description = 2131953103;
    public static final int toolbar_cancel = 2131953243;
    public static final int toolbar_close = 2131953244;
    public static final int toolbar_deselect_all = 2131953245;
    public static final int toolbar_done = 2131953246;
    public static final int toolbar_select_all = 2131953247;

    private R$string() {
    }
}
