/*
 * Style identifiers for the tab layout and tab views in largest, middle and small sizes, plus a
 * base layout style and a tab text appearance. Only the largest and small layout styles have _Dark
 * variants; the middle size has none.
 */
package com.support.tablayout;

public final class R$style {
    public static final int COUILargestTabLayoutStyle = 2132017583;
    public static final int COUILargestTabLayoutStyle_Dark = 2132017584;
    public static final int COUILargestTabViewStyle = 2132017585;
    public static final int COUIMiddleTabLayoutStyle = 2132017588;
    public static final int COUIMiddleTabViewStyle = 2132017589;
    public static final int COUISmallTabLayoutStyle = 2132017657;
    public static final int COUISmallTabLayoutStyle_Dark = 2132017658;
    public static final int COUISmallTabViewStyle = 2132017659;
    public static final int COUITabLayoutBaseStyle = 2132017665;
    public static final int TextAppearance_Design_COUITab = 2132018004;

    private R$style() {
    }
}
