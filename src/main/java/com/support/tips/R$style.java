/*
 * Names six style identifiers as int constants whose values rise by one in declaration order, from
 * 2132017667 to 2132017672.
 */
package com.support.tips;

public final class R$style {
    public static final int COUIToolTips = 2132017667;
    public static final int COUIToolTips_Dark = 2132017668;
    public static final int COUIToolTips_DetailFloating = 2132017669;
    public static final int COUIToolTips_DetailFloating_Dark = 2132017670;
    public static final int COUIToolTips_Icon = 2132017671;
    public static final int COUIToolTips_Image = 2132017672;

    private R$style() {
    }
}
