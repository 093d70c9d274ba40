/*
 * Holds style resource identifiers: one for the chip group and eight for chips. Each chip name
 * adds a variant suffix such as Input or Selection_Icon to Widget_COUI_Chip.
 */
package com.support.chip;

public final class R$style {
    public static final int Widget_COUI_COUIChipGroup = 2132018453;
    public static final int Widget_COUI_Chip = 2132018514;
    public static final int Widget_COUI_Chip_Choice = 2132018515;
    public static final int Widget_COUI_Chip_Input = 2132018516;
    public static final int Widget_COUI_Chip_Record = 2132018517;
    public static final int Widget_COUI_Chip_Selection = 2132018518;
    public static final int Widget_COUI_Chip_Selection_Icon = 2132018519;
    public static final int Widget_COUI_Chip_Suggestion = 2132018520;
    public static final int Widget_COUI_Chip_Suggestion_Collapsable = 2132018521;

    private R$style() {
    }
}
