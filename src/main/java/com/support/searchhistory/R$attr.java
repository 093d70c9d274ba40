/*
 * Int handles for search history attributes: delete icon description, expandable flag, item and
 * line spacing, folded and unfolded row limits, and title.
 */
package com.support.searchhistory;

public final class R$attr {
    public static final int deleteIconDescription = 2130969814;
    public static final int expandable = 2130969939;
    public static final int itemSpacing = 2130970204;
    public static final int lineSpacing = 2130970324;
    public static final int maxRowFolded = 2130970441;
    public static final int maxRowUnfolded = 2130970442;
    public static final int title = 2130971002;

    private R$attr() {
    }
}
