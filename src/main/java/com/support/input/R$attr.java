/*
 * Maps each custom XML attribute read by the input widgets to an int resource identifier, so code
 * can name an attribute by field instead of by raw number. R$styleable in this package copies
 * several of these values into the arrays it builds, so the two classes must change together.
 */
package com.support.input;

public final class R$attr {
    public static final int COUICardLockScreenPwdInputStyleEdit = 2130968577;
    public static final int COUICardLockScreenPwdInputStyleEditDesktop = 2130968578;
    public static final int couiBtnEyeColorNormal = 2130969072;
    public static final int couiBtnEyeSlashColorLeftTop = 2130969073;
    public static final int couiCardMultiInputEditTextStyle = 2130969095;
    public static final int couiCardSingleInputEditTextStyle = 2130969098;
    public static final int couiCodeInputCount = 2130969137;
    public static final int couiEditLineColor = 2130969248;
    public static final int couiEditTextWarningBackground = 2130969259;
    public static final int couiEnableError = 2130969263;
    public static final int couiEnableInputCount = 2130969264;
    public static final int couiEnablePassword = 2130969265;
    public static final int couiEnableSecurityInput = 2130969266;
    public static final int couiHint = 2130969290;
    public static final int couiInputCustomFormat = 2130969313;
    public static final int couiInputListHorizontalMargin = 2130969314;
    public static final int couiInputMaxCount = 2130969315;
    public static final int couiInputMinCount = 2130969316;
    public static final int couiInputPreferenceEditTextStyle = 2130969317;
    public static final int couiInputRadius = 2130969319;
    public static final int couiInputType = 2130969320;
    public static final int couiIsScenesMode = 2130969336;
    public static final int couiPasswordType = 2130969417;
    public static final int couiTitle = 2130969681;
    public static final int listIsTiny = 2130970331;

    /**
     * The private constructor stops instantiation, since the class only groups static constants.
     * Java inlines each constant int into every class that reads it, so changing a value here only
     * takes effect once those classes are rebuilt.
     */
    private R$attr() {
    }
}
