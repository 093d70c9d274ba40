/*
 * Holds one style id for the alert empty view's message scroll view.
 */
package com.support.emptyview;

public final class R$style {
    public static final int COUIAlertEmptyViewMessageScrollViewStyle = 2132017559;

    private R$style() {
    }
}
