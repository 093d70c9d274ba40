/*
 * Index constants and attribute-id arrays used to read styled attributes for the popup window and
 * the rounded frame layout.
 */
package com.support.poplist;

public final class R$styleable {
    public static final int PopupWindowCompat_android_popupAnimationStyle = 0;
    public static final int PopupWindowCompat_supportPopupElevation = 1;
    public static final int RoundFrameLayout_couiClipType = 0;
    public static final int RoundFrameLayout_couiRoundCornerRadius = 1;
    public static final int RoundFrameLayout_couirfRoundCornerWeight = 2;
    public static final int RoundFrameLayout_rfRadius = 3;
    /**
     * Pass this array to obtainStyledAttributes; the index constants above then pick the matching
     * entry, so index PopupWindowCompat_supportPopupElevation, which is 1, reads 2130970839.
     */
    public static final int[] PopupWindowCompat = {16843465, 2130970839};
    public static final int[] RoundFrameLayout = {2130969136, 2130969466, 2130969770, 2130970662};

    private R$styleable() {
    }
}
