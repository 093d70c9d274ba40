/*
 * Groups custom attribute ids into arrays, one per widget, alongside index constants that give
 * each attribute's position in its array. A widget passes an array to obtainStyledAttributes and
 * then reads each value with the matching index, so an index is only valid while it equals the
 * position set in the static block. The arrays are filled once, at class initialization, from
 * R$attr values.
 */
package com.support.input;

public final class R$styleable {
    /**
     * A blank final array: it is declared without a value and assigned once in the static block,
     * which Java requires to happen before the class finishes initializing.
     */
    public static final int[] COUICodeInputView;
    /**
     * The index constants of each group count from zero in the same order the static block fills
     * the array. For example, COUICodeInputView_couiEnableSecurityInput is 1 because iArr[1] holds
     * couiEnableSecurityInput.
     */
    public static final int COUICodeInputView_couiCodeInputCount = 0;
    public static final int COUICodeInputView_couiEnableSecurityInput = 1;
    public static final int[] COUIInputListSelectedItemLayout;
    public static final int COUIInputListSelectedItemLayout_couiInputListHorizontalMargin = 0;
    public static final int COUIInputListSelectedItemLayout_couiInputRadius = 1;
    public static final int COUIInputListSelectedItemLayout_listIsTiny = 2;
    public static final int[] COUIInputView;
    /**
     * These ten indices run 0 to 9, matching the ten slots filled for COUIInputView. Reading
     * couiTitle with index 9 works only while that attribute stays in the last slot.
     */
    public static final int COUIInputView_couiEditLineColor = 0;
    public static final int COUIInputView_couiEnableError = 1;
    public static final int COUIInputView_couiEnableInputCount = 2;
    public static final int COUIInputView_couiEnablePassword = 3;
    public static final int COUIInputView_couiHint = 4;
    public static final int COUIInputView_couiInputCustomFormat = 5;
    public static final int COUIInputView_couiInputMaxCount = 6;
    public static final int COUIInputView_couiInputType = 7;
    public static final int COUIInputView_couiPasswordType = 8;
    public static final int COUIInputView_couiTitle = 9;
    public static final int[] COUILockScreenPwdInputLayout;
    public static final int COUILockScreenPwdInputLayout_couiEnableInputCount = 0;
    public static final int COUILockScreenPwdInputLayout_couiInputMaxCount = 1;
    public static final int COUILockScreenPwdInputLayout_couiInputMinCount = 2;
    public static final int COUILockScreenPwdInputLayout_couiInputType = 3;
    public static final int COUILockScreenPwdInputLayout_couiIsScenesMode = 4;

    static {
        // A single local array variable is reused for each group, with a fresh array allocated
        // before each assignment, so no two public fields share an array.
        int[] iArr = new int[2];
        iArr[0] = R$attr.couiCodeInputCount;
        iArr[1] = R$attr.couiEnableSecurityInput;
        COUICodeInputView = iArr;
        iArr = new int[3];
        iArr[0] = R$attr.couiInputListHorizontalMargin;
        iArr[1] = R$attr.couiInputRadius;
        iArr[2] = R$attr.listIsTiny;
        COUIInputListSelectedItemLayout = iArr;
        iArr = new int[10];
        iArr[0] = R$attr.couiEditLineColor;
        iArr[1] = R$attr.couiEnableError;
        iArr[2] = R$attr.couiEnableInputCount;
        iArr[3] = R$attr.couiEnablePassword;
        iArr[4] = R$attr.couiHint;
        iArr[5] = R$attr.couiInputCustomFormat;
        iArr[6] = R$attr.couiInputMaxCount;
        iArr[7] = R$attr.couiInputType;
        iArr[8] = R$attr.couiPasswordType;
        iArr[9] = R$attr.couiTitle;
        COUIInputView = iArr;
        // This group reuses couiEnableInputCount, couiInputMaxCount and couiInputType at its own
        // positions. For example, couiInputType is index 7 in COUIInputView but index 3 here, so
        // an index constant must never be used with the other group's array.
        iArr = new int[5];
        iArr[0] = R$attr.couiEnableInputCount;
        iArr[1] = R$attr.couiInputMaxCount;
        iArr[2] = R$attr.couiInputMinCount;
        iArr[3] = R$attr.couiInputType;
        iArr[4] = R$attr.couiIsScenesMode;
        COUILockScreenPwdInputLayout = iArr;
    }

    /**
     * Private so the class serves only as a holder for its static arrays and indices.
     */
    private R$styleable() {
    }
}
