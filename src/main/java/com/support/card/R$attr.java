/*
 * Holds four inline integer constants for card attributes. The card R$styleable arrays list
 * exactly these values, in order, so the two files must change together.
 */
package com.support.card;

public final class R$attr {
    public static final int entranceCardType = 2130969921;
    public static final int instructionCardType = 2130970148;
    public static final int showSummary = 2130970730;
    public static final int tintIcon = 2130970999;

    private R$attr() {
    }
}
