/*
 * Holds the integer resource identifiers for the chip and chip-group attributes, one public
 * constant per attribute, and R$styleable copies these into its arrays. Each field is a static
 * final int set from a literal, so the compiler inlines its value into any class that reads it. A
 * changed value therefore reaches callers only after they are recompiled.
 */
package com.support.chip;

/**
 * Constants are in alphabetical name order, and their values also rise in that same order. For
 * example, checkDisabledTextColor is 2130968841 and checkedBackgroundColor is 2130968846, and the
 * last, uncheckedTextColor, is the largest at 2130971071.
 */
public final class R$attr {
    public static final int checkDisabledTextColor = 2130968841;
    public static final int checkedBackgroundColor = 2130968846;
    /**
     * Only the COUIChipGroup array in R$styleable includes this attribute; the COUIChip array does
     * not.
     */
    public static final int checkedChip = 2130968848;
    public static final int checkedChipIconTint = 2130968849;
    public static final int checkedDisabledBackgroundColor = 2130968850;
    public static final int checkedDisabledChipIconTint = 2130968851;
    public static final int checkedDisabledTextColor = 2130968852;
    public static final int checkedFontFamily = 2130968853;
    public static final int checkedTextAppearance = 2130968862;
    public static final int checkedTextColor = 2130968863;
    public static final int chipAnimationEnable = 2130968870;
    public static final int chipCornerRadius = 2130968872;
    public static final int chipEndPadding = 2130968873;
    public static final int chipIcon = 2130968875;
    public static final int chipIconApplyTint = 2130968876;
    public static final int chipIconEndPadding = 2130968878;
    public static final int chipIconSize = 2130968879;
    public static final int chipIconStartPadding = 2130968880;
    public static final int chipIconVisible = 2130968882;
    public static final int chipSpacing = 2130968885;
    public static final int chipSpacingHorizontal = 2130968886;
    public static final int chipSpacingVertical = 2130968887;
    public static final int chipStartPadding = 2130968889;
    public static final int closeIcon = 2130968913;
    public static final int closeIconEndPadding = 2130968915;
    public static final int closeIconSize = 2130968916;
    public static final int closeIconStartPadding = 2130968917;
    public static final int closeIconTouchBoundsSize = 2130968919;
    public static final int closeIconVisible = 2130968920;
    public static final int collapsedMaxRows = 2130968925;
    /**
     * Neither array in R$styleable contains this attribute or couiChipStyle on the next line.
     */
    public static final int couiChipGroupStyle = 2130969108;
    public static final int couiChipStyle = 2130969109;
    public static final int disabledTextColor = 2130969833;
    public static final int isCollapsable = 2130970159;
    public static final int isCollapsed = 2130970160;
    public static final int openCheckedTextFontFamily = 2130970548;
    public static final int selectionRequired = 2130970694;
    public static final int singleLine = 2130970742;
    public static final int singleSelection = 2130970744;
    public static final int textEndPadding = 2130970944;
    public static final int textStartPadding = 2130970959;
    public static final int uncheckedBackgroundColor = 2130971066;
    public static final int uncheckedChipIconTint = 2130971067;
    public static final int uncheckedDisabledBackgroundColor = 2130971068;
    public static final int uncheckedDisabledChipIconTint = 2130971069;
    public static final int uncheckedDisabledTextColor = 2130971070;
    public static final int uncheckedTextColor = 2130971071;

    /**
     * The private constructor stops anyone from creating an instance, so the constants can only be
     * read statically.
     */
    private R$attr() {
    }
}
