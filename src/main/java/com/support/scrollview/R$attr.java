/*
 * Int handles for three scroll view attributes: a vibrator toggle plus maximum and minimum
 * heights.
 */
package com.support.scrollview;

public final class R$attr {
    public static final int couiScrollViewEnableVibrator = 2130969482;
    public static final int scrollViewMaxHeight = 2130970675;
    public static final int scrollViewMinHeight = 2130970676;

    private R$attr() {
    }
}
