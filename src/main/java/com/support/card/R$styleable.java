/*
 * Pairs two attribute arrays with index constants into them. The array elements are the same
 * values as the constants in card R$attr, so each index picks one of those attributes.
 */
package com.support.card;

public final class R$styleable {
    public static final int[] COUICardEntrancePreference;
    public static final int COUICardEntrancePreference_entranceCardType = 0;
    public static final int COUICardEntrancePreference_showSummary = 1;
    public static final int COUICardEntrancePreference_tintIcon = 2;
    public static final int[] COUICardInstructionPreference;
    public static final int COUICardInstructionPreference_instructionCardType = 0;

    static {
        // Slots 0, 1 and 2 hold the R$attr values for entranceCardType, showSummary and tintIcon,
        // which matches the index constants 0, 1 and 2 above.
        COUICardEntrancePreference = new int[]{2130969921, 2130970730, 2130970999};
        COUICardInstructionPreference = new int[]{2130970148};
    }

    private R$styleable() {
    }
}
