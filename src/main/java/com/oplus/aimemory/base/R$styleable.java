/*
 * Pairs three int arrays of attribute IDs with index constants. For each array X, a field X_attr
 * gives the position of that attribute in X, and so the index at which to read it from values
 * obtained for X. The arrays and every index field except CloudSyncHeaderPreference_syncAppIcon
 * are set in the static initializer. For example, COUITextSwitcher_couiText is 6, and element 6 of
 * COUITextSwitcher is 2130969628, the value of R$attr.couiText.
 */
package com.oplus.aimemory.base;

public final class R$styleable {
    public static final int COUITextSwitcher_couiAnimationDirection;
    public static final int COUITextSwitcher_couiAnimationEffect;
    public static final int COUITextSwitcher_couiBlurRadius;
    public static final int COUITextSwitcher_couiEllipsize;
    public static final int COUITextSwitcher_couiScale;
    public static final int COUITextSwitcher_couiSupportTextAppearance;
    public static final int COUITextSwitcher_couiText;
    public static final int COUITextSwitcher_couiTextColor;
    public static final int COUITextSwitcher_couiTextSize;
    public static final int COUITextSwitcher_couiTextStyle;
    /**
     * The only inline index field. Its 0 points at element 0 of CloudSyncHeaderPreference,
     * 2130970862, the value of R$attr.syncAppIcon.
     */
    public static final int CloudSyncHeaderPreference_syncAppIcon = 0;
    public static final int CloudSyncHeaderPreference_syncSummary;
    public static final int CloudSyncHeaderPreference_syncTitle;
    public static final int SweepGradientOutlineView_android_radius;
    public static final int SweepGradientOutlineView_outline_width;
    public static final int[] COUITextSwitcher;
    public static final int[] CloudSyncHeaderPreference;
    public static final int[] SweepGradientOutlineView;

    static {
        COUITextSwitcher_couiAnimationDirection = 0;
        COUITextSwitcher_couiAnimationEffect = 1;
        COUITextSwitcher_couiBlurRadius = 2;
        COUITextSwitcher_couiEllipsize = 3;
        COUITextSwitcher_couiScale = 4;
        COUITextSwitcher_couiSupportTextAppearance = 5;
        COUITextSwitcher_couiText = 6;
        COUITextSwitcher_couiTextColor = 7;
        COUITextSwitcher_couiTextSize = 8;
        COUITextSwitcher_couiTextStyle = 9;
        CloudSyncHeaderPreference_syncSummary = 1;
        CloudSyncHeaderPreference_syncTitle = 2;
        SweepGradientOutlineView_android_radius = 0;
        SweepGradientOutlineView_outline_width = 1;
        // The ten elements match, in order, the ten coui* fields of R$attr from
        // couiAnimationDirection to couiTextStyle, and each index constant above equals its
        // element's position. Inserting an element would shift every later position.
        COUITextSwitcher = new int[]{2130969050, 2130969051, 2130969063, 2130969261, 2130969481, 2130969574, 2130969628, 2130969655, 2130969666, 2130969667};
        // Elements 0 to 2 equal R$attr.syncAppIcon, syncSummary and syncTitle, matching the index
        // fields 0, 1 and 2.
        CloudSyncHeaderPreference = new int[]{2130970862, 2130970863, 2130970864};
        // Index 0 holds the platform attribute android.R.attr.radius, and index 1 holds
        // 2130970557, the value of R$attr.outline_width.
        SweepGradientOutlineView = new int[]{android.R.attr.radius, 2130970557};
    }

    private R$styleable() {
    }
}
