/*
 * Two attribute ids, the same two numbers listed in R$styleable.EdgeTransparentView.
 */
package com.oplus.aimemory.business.detail;

public final class R$attr {
    public static final int edge_position = 2130969886;
    public static final int edge_width = 2130969887;

    private R$attr() {
    }
}
