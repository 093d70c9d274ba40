/*
 * Attribute arrays with matching index constants for the flow layout and the search history view.
 */
package com.support.searchhistory;

public final class R$styleable {
    /**
     * The indexes follow array order, from 0 for expandable through 4 for maxRowUnfolded.
     */
    public static final int[] COUIFlowLayout = {R$attr.expandable, R$attr.itemSpacing, R$attr.lineSpacing, R$attr.maxRowFolded, R$attr.maxRowUnfolded};
    public static final int COUIFlowLayout_expandable = 0;
    public static final int COUIFlowLayout_itemSpacing = 1;
    public static final int COUIFlowLayout_lineSpacing = 2;
    public static final int COUIFlowLayout_maxRowFolded = 3;
    public static final int COUIFlowLayout_maxRowUnfolded = 4;
    /**
     * Shares expandable and maxRowFolded with the flow layout but places them at 1 and 2 instead
     * of 0 and 3, so each index constant fits only its own array.
     */
    public static final int[] COUISearchHistoryView = {R$attr.deleteIconDescription, R$attr.expandable, R$attr.maxRowFolded, R$attr.title};
    public static final int COUISearchHistoryView_deleteIconDescription = 0;
    public static final int COUISearchHistoryView_expandable = 1;
    public static final int COUISearchHistoryView_maxRowFolded = 2;
    public static final int COUISearchHistoryView_title = 3;

    private R$styleable() {
    }
}
