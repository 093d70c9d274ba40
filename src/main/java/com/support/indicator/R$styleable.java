/*
 * Attribute sets for the page indicator, each paired with index constants. An array goes to
 * Android's obtainStyledAttributes, and each index constant then reads one value from the returned
 * TypedArray. There are two sets, and they hold identical contents.
 */
package com.support.indicator;

public final class R$styleable {
    /**
     * Each value equals an R$attr constant, in ascending order from dotClickable to traceDotColor.
     * Android expects styleable arrays in this sorted form, and the TypedArray it returns is read
     * by position.
     */
    public static final int[] COUIPageIndicator = {2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130971039};
    /**
     * These are positions in COUIPageIndicator. For example, index 4 holds the value of
     * R$attr.dotSize, so reading index 4 of the TypedArray gives dotSize's resolved value.
     */
    public static final int COUIPageIndicator_dotClickable = 0;
    public static final int COUIPageIndicator_dotColor = 1;
    public static final int COUIPageIndicator_dotCornerRadius = 2;
    public static final int COUIPageIndicator_dotIsStrokeStyle = 3;
    public static final int COUIPageIndicator_dotSize = 4;
    public static final int COUIPageIndicator_dotSizeMedium = 5;
    public static final int COUIPageIndicator_dotSizeSmall = 6;
    public static final int COUIPageIndicator_dotSpacing = 7;
    public static final int COUIPageIndicator_dotStrokeWidth = 8;
    public static final int COUIPageIndicator_traceDotColor = 9;
    /**
     * COUIPageIndicator2 holds the same ten IDs in the same order, so its index constants below
     * have the same values as the COUIPageIndicator ones.
     */
    public static final int[] COUIPageIndicator2 = {2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130971039};
    public static final int COUIPageIndicator2_dotClickable = 0;
    public static final int COUIPageIndicator2_dotColor = 1;
    public static final int COUIPageIndicator2_dotCornerRadius = 2;
    public static final int COUIPageIndicator2_dotIsStrokeStyle = 3;
    public static final int COUIPageIndicator2_dotSize = 4;
    public static final int COUIPageIndicator2_dotSizeMedium = 5;
    public static final int COUIPageIndicator2_dotSizeSmall = 6;
    public static final int COUIPageIndicator2_dotSpacing = 7;
    public static final int COUIPageIndicator2_dotStrokeWidth = 8;
    public static final int COUIPageIndicator2_traceDotColor = 9;

    private R$styleable() {
    }
}
