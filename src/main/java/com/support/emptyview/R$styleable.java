/*
 * Holds the attribute array for the empty state view and the index of each attribute within it,
 * used to read styled values from a TypedArray by position.
 */
package com.support.emptyview;

public final class R$styleable {
    public static final int COUIEmptyStateView_actionText = 1;
    public static final int COUIEmptyStateView_android_src = 0;
    public static final int COUIEmptyStateView_animHeight = 2;
    public static final int COUIEmptyStateView_animWidth = 3;
    public static final int COUIEmptyStateView_anim_autoPlay = 4;
    public static final int COUIEmptyStateView_anim_fileName = 5;
    public static final int COUIEmptyStateView_anim_rawRes = 6;
    public static final int COUIEmptyStateView_emptyViewSizeType = 7;
    public static final int COUIEmptyStateView_subtitleText = 8;
    public static final int COUIEmptyStateView_titleText = 9;
    /**
     * The order must match the index constants above. Position 0 is the platform src attribute,
     * and positions 1 to 9 hold the custom attributes in index order; for example, titleText is at
     * 9.
     */
    public static final int[] COUIEmptyStateView = {android.R.attr.src, R$attr.actionText, R$attr.animHeight, R$attr.animWidth, R$attr.anim_autoPlay, R$attr.anim_fileName, R$attr.anim_rawRes, R$attr.emptyViewSizeType, R$attr.subtitleText, R$attr.titleText};

    private R$styleable() {
    }
}
