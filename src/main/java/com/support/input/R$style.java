/*
 * Holds int identifiers for the styles and text appearance used by the input widgets, ready to be
 * passed wherever Android expects a style resource.
 */
package com.support.input;

public final class R$style {
    public static final int COUICardSingleInputViewStyle = 2132017564;
    public static final int COUIInputTitleStyle = 2132017579;
    public static final int COUIInputViewStyle = 2132017580;
    public static final int COUIMultiInputViewStyle = 2132017590;
    public static final int Widget_COUI_EditText_SearchBarStyle = 2132018540;
    public static final int Widget_COUI_EditText_SearchBarStyle_HintText = 2132018541;
    public static final int Widget_COUI_Input = 2132018547;
    public static final int Widget_COUI_InputPreference = 2132018548;
    /**
     * The two LockScreeenPwdInputEdit ids keep that spelling as declared; the Desktop one is a
     * separate style, not a flag on the first.
     */
    public static final int Widget_COUI_LockScreeenPwdInputEdit = 2132018557;
    public static final int Widget_COUI_LockScreeenPwdInputEdit_Desktop = 2132018558;
    public static final int Widget_COUI_MultiInput = 2132018559;
    public static final int Widget_COUI_SingleInput = 2132018572;
    public static final int couiInputTextAppearance = 2132018904;

    private R$style() {
    }
}
