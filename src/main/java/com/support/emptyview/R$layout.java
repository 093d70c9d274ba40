/*
 * Holds the resource id of the empty state component layout.
 */
package com.support.emptyview;

public final class R$layout {
    public static final int coui_component_empty_state = 2131558509;

    private R$layout() {
    }
}
