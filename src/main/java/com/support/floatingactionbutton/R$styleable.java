/*
 * Holds two attribute arrays, one for the floating button and one for its label, plus the index of
 * each attribute within its array, used to read styled values by position. The index constants for
 * each view share a prefix and run from 0 with no gaps, matching the array slots.
 */
package com.support.floatingactionbutton;

public final class R$styleable {
    public static final int COUIFloatingButtonLabel_android_src = 0;
    public static final int COUIFloatingButtonLabel_fabBackgroundColor = 1;
    public static final int COUIFloatingButtonLabel_fabLabel = 2;
    public static final int COUIFloatingButtonLabel_fabLabelBackgroundColor = 3;
    public static final int COUIFloatingButtonLabel_fabLabelColor = 4;
    public static final int COUIFloatingButtonLabel_fabLabelNeedVibrate = 5;
    public static final int COUIFloatingButtonLabel_srcCompat = 6;
    public static final int COUIFloatingButton_android_enabled = 0;
    public static final int COUIFloatingButton_fabButtonSize = 1;
    public static final int COUIFloatingButton_fabExpandAnimationEnable = 2;
    public static final int COUIFloatingButton_fabNeedElevation = 3;
    public static final int COUIFloatingButton_fabNeedVibrate = 4;
    public static final int COUIFloatingButton_fabScaleAnimation = 5;
    public static final int COUIFloatingButton_fabTranslateEnhancementRatio = 6;
    public static final int COUIFloatingButton_mainFloatingButtonBackgroundColor = 7;
    public static final int COUIFloatingButton_mainFloatingButtonSrc = 8;
    /**
     * Slot 0 is a literal id, read through index 0. Slots 1 to 8 hold the custom attributes in
     * index order; for example, mainFloatingButtonSrc is at 8. Reordering this array without
     * changing the constants would make each read return a different attribute.
     */
    public static final int[] COUIFloatingButton = {16842766, R$attr.fabButtonSize, R$attr.fabExpandAnimationEnable, R$attr.fabNeedElevation, R$attr.fabNeedVibrate, R$attr.fabScaleAnimation, R$attr.fabTranslateEnhancementRatio, R$attr.mainFloatingButtonBackgroundColor, R$attr.mainFloatingButtonSrc};
    /**
     * The label array uses the same scheme: slot 0 is a literal id, and slots 1 to 6 follow the
     * label index constants; for example, srcCompat is at 6.
     */
    public static final int[] COUIFloatingButtonLabel = {16843033, R$attr.fabBackgroundColor, R$attr.fabLabel, R$attr.fabLabelBackgroundColor, R$attr.fabLabelColor, R$attr.fabLabelNeedVibrate, R$attr.srcCompat};

    private R$styleable() {
    }
}
