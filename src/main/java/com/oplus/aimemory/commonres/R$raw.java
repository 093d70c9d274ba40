/*
 * Two raw resource ID constants, for the load-empty and search-empty assets.
 */
package com.oplus.aimemory.commonres;

public final class R$raw {
    public static final int commonres_load_empty = 2131886086;
    public static final int commonres_search_empty = 2131886087;

    private R$raw() {
    }
}
