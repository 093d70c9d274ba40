/*
 * Four raw resource ids, all inline constants, for Resources.openRawResource or any API taking a
 * raw resource id.
 */
package com.oplus.aimemory.business.detail;

public final class R$raw {
    public static final int collection_abstract_ai_loading = 2131886085;
    public static final int detail_ai_analyzing = 2131886099;
    public static final int detail_ai_loading = 2131886100;
    public static final int edit_collection_dialog_loading = 2131886101;

    private R$raw() {
    }
}
