/*
 * Resource ID of the view that holds each indicator dot.
 */
package com.support.indicator;

public final class R$id {
    public static final int page_indicator_dot = 2131362804;

    private R$id() {
    }
}
