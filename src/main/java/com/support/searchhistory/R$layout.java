/*
 * Single int handle for the search history item layout; not instantiable.
 */
package com.support.searchhistory;

public final class R$layout {
    public static final int coui_component_item_search_history = 2131558513;

    private R$layout() {
    }
}
