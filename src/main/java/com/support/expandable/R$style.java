/*
 * Holds two style ids for the expandable list view widget: a plain variant and a white variant.
 */
package com.support.expandable;

public final class R$style {
    public static final int Widget_COUI_ExpandableListView = 2132018544;
    public static final int Widget_COUI_ExpandableListView_White = 2132018545;

    private R$style() {
    }
}
