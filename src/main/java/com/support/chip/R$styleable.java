/*
 * Groups attribute identifiers into two arrays, one for a chip and one for a chip group, and gives
 * each attribute's position in its array as an index constant. The arrays and the indices must
 * stay in step. For example, COUIChip_chipIcon = 21 is correct only while R$attr.chipIcon sits at
 * position 21 of COUIChip. If an entry is reordered, inserted or removed without renumbering the
 * matching constants, every later index will name a different attribute.
 */
package com.support.chip;

public final class R$styleable {
    /**
     * The first nine entries are platform attributes written as raw numbers, and the
     * COUIChip_android_* constants name their positions 0 to 8. Positions 9 to 43 hold this
     * package's attributes, 44 entries in all. Both runs go up in value, so the whole array is
     * sorted in ascending order.
     */
    public static final int[] COUIChip = new int[]{16842804, 16842901, 16842923, 16843014, 16843039, 16843071, 16843072, 16843087, 16843237, R$attr.checkDisabledTextColor, R$attr.checkedBackgroundColor, R$attr.checkedChipIconTint, R$attr.checkedDisabledBackgroundColor, R$attr.checkedDisabledChipIconTint, R$attr.checkedDisabledTextColor, R$attr.checkedFontFamily, R$attr.checkedTextAppearance, R$attr.checkedTextColor, R$attr.chipAnimationEnable, R$attr.chipCornerRadius, R$attr.chipEndPadding, R$attr.chipIcon, R$attr.chipIconApplyTint, R$attr.chipIconEndPadding, R$attr.chipIconSize, R$attr.chipIconStartPadding, R$attr.chipIconVisible, R$attr.chipStartPadding, R$attr.closeIcon, R$attr.closeIconEndPadding, R$attr.closeIconSize, R$attr.closeIconStartPadding, R$attr.closeIconTouchBoundsSize, R$attr.closeIconVisible, R$attr.disabledTextColor, R$attr.openCheckedTextFontFamily, R$attr.textEndPadding, R$attr.textStartPadding, R$attr.uncheckedBackgroundColor, R$attr.uncheckedChipIconTint, R$attr.uncheckedDisabledBackgroundColor, R$attr.uncheckedDisabledChipIconTint, R$attr.uncheckedDisabledTextColor, R$attr.uncheckedTextColor};
    /**
     * Holds ten chip-group attributes, also in ascending value, from checkedChip at position 0 to
     * singleSelection at position 9, matching the COUIChipGroup_* constants below.
     */
    public static final int[] COUIChipGroup = new int[]{R$attr.checkedChip, R$attr.chipSpacing, R$attr.chipSpacingHorizontal, R$attr.chipSpacingVertical, R$attr.collapsedMaxRows, R$attr.isCollapsable, R$attr.isCollapsed, R$attr.selectionRequired, R$attr.singleLine, R$attr.singleSelection};
    public static final int COUIChipGroup_checkedChip = 0;
    public static final int COUIChipGroup_chipSpacing = 1;
    public static final int COUIChipGroup_chipSpacingHorizontal = 2;
    public static final int COUIChipGroup_chipSpacingVertical = 3;
    public static final int COUIChipGroup_collapsedMaxRows = 4;
    public static final int COUIChipGroup_isCollapsable = 5;
    public static final int COUIChipGroup_isCollapsed = 6;
    public static final int COUIChipGroup_selectionRequired = 7;
    public static final int COUIChipGroup_singleLine = 8;
    public static final int COUIChipGroup_singleSelection = 9;
    /**
     * The android_* constants are listed in name order, not in position order. For example,
     * checkable is 8 while textAppearance is 0, so rely on the values, not on the order of the
     * lines.
     */
    public static final int COUIChip_android_checkable = 8;
    public static final int COUIChip_android_checked = 3;
    public static final int COUIChip_android_ellipsize = 2;
    public static final int COUIChip_android_maxWidth = 4;
    public static final int COUIChip_android_minHeight = 6;
    public static final int COUIChip_android_minWidth = 5;
    public static final int COUIChip_android_text = 7;
    public static final int COUIChip_android_textAppearance = 0;
    public static final int COUIChip_android_textSize = 1;
    /**
     * From here the indices run from 9 to 43 in the same order as the R$attr entries in the array.
     * For example, checkedBackgroundColor is 10 because it is the eleventh element, right after
     * checkDisabledTextColor at 9.
     */
    public static final int COUIChip_checkDisabledTextColor = 9;
    public static final int COUIChip_checkedBackgroundColor = 10;
    public static final int COUIChip_checkedChipIconTint = 11;
    public static final int COUIChip_checkedDisabledBackgroundColor = 12;
    public static final int COUIChip_checkedDisabledChipIconTint = 13;
    public static final int COUIChip_checkedDisabledTextColor = 14;
    public static final int COUIChip_checkedFontFamily = 15;
    public static final int COUIChip_checkedTextAppearance = 16;
    public static final int COUIChip_checkedTextColor = 17;
    public static final int COUIChip_chipAnimationEnable = 18;
    public static final int COUIChip_chipCornerRadius = 19;
    public static final int COUIChip_chipEndPadding = 20;
    public static final int COUIChip_chipIcon = 21;
    public static final int COUIChip_chipIconApplyTint = 22;
    public static final int COUIChip_chipIconEndPadding = 23;
    public static final int COUIChip_chipIconSize = 24;
    public static final int COUIChip_chipIconStartPadding = 25;
    public static final int COUIChip_chipIconVisible = 26;
    public static final int COUIChip_chipStartPadding = 27;
    public static final int COUIChip_closeIcon = 28;
    public static final int COUIChip_closeIconEndPadding = 29;
    public static final int COUIChip_closeIconSize = 30;
    public static final int COUIChip_closeIconStartPadding = 31;
    public static final int COUIChip_closeIconTouchBoundsSize = 32;
    public static final int COUIChip_closeIconVisible = 33;
    public static final int COUIChip_disabledTextColor = 34;
    public static final int COUIChip_openCheckedTextFontFamily = 35;
    public static final int COUIChip_textEndPadding = 36;
    public static final int COUIChip_textStartPadding = 37;
    public static final int COUIChip_uncheckedBackgroundColor = 38;
    public static final int COUIChip_uncheckedChipIconTint = 39;
    public static final int COUIChip_uncheckedDisabledBackgroundColor = 40;
    public static final int COUIChip_uncheckedDisabledChipIconTint = 41;
    public static final int COUIChip_uncheckedDisabledTextColor = 42;
    public static final int COUIChip_uncheckedTextColor = 43;

    /**
     * The private constructor stops instantiation, so the arrays and indices are only used
     * statically.
     */
    private R$styleable() {
    }
}
