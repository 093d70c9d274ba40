/*
 * View identifiers for the tab layout's selected and unselected text views, and for the center,
 * fill, fixed and scrollable names.
 */
package com.support.tablayout;

public final class R$id {
    public static final int center = 2131362076;
    public static final int fill = 2131362359;
    public static final int fixed = 2131362369;
    public static final int scrollable = 2131362957;
    public static final int selectText = 2131362979;
    public static final int unSelectText = 2131363305;

    private R$id() {
    }
}
