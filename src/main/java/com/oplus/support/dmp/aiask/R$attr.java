/*
 * Holds attribute resource IDs. Every one except AIAskChipStyle also appears as an element of an
 * R$styleable array, where code reads it by index rather than through this constant.
 */
package com.oplus.support.dmp.aiask;

public final class R$attr {
    private R$attr() {
    }

    /**
     * This is the only attribute here that is not listed in any R$styleable array. Values in this
     * class rise with the name, upper case first, so it holds the lowest value, 0x7f040000.
     */
    public static final int AIAskChipStyle = 0x7f040000;
    /**
     * The eight aiAskAnimateText* IDs run from 0x7f040033 to 0x7f04003a with no gap. They are in
     * the same order as the AIAskAnimateTextView array.
     */
    public static final int aiAskAnimateTextDelay = 0x7f040033;
    public static final int aiAskAnimateTextDuration = 0x7f040034;
    public static final int aiAskAnimateTextEndColor = 0x7f040035;
    public static final int aiAskAnimateTextMidColor = 0x7f040036;
    public static final int aiAskAnimateTextOffset = 0x7f040037;
    public static final int aiAskAnimateTextStableColor = 0x7f040038;
    public static final int aiAskAnimateTextStartColor = 0x7f040039;
    public static final int aiAskAnimateTextType = 0x7f04003a;
    public static final int answerEllipsizeLine = 0x7f040068;
    public static final int autoAttachManager = 0x7f040079;
    public static final int autoFollowVMStore = 0x7f04007c;
    public static final int backgroundVisible = 0x7f040091;
    public static final int borderCorner = 0x7f0400b8;
    public static final int checkedBackgroundColor = 0x7f04010e;
    public static final int checkedFontFamily = 0x7f040115;
    public static final int checkedTextColor = 0x7f04011f;
    public static final int chipAnimationEnable = 0x7f040126;
    public static final int containerTheme = 0x7f0401b0;
    public static final int countAskBeginChar = 0x7f0404ab;
    public static final int disabledTextColor = 0x7f0404e9;
    public static final int disclaimerVisible = 0x7f0404ea;
    public static final int lightWidth = 0x7f0406d1;
    public static final int openCheckedTextFontFamily = 0x7f0407b4;
    public static final int suggestVisible = 0x7f0408c1;
    public static final int uncheckedBackgroundColor = 0x7f0409ba;
    public static final int uncheckedTextColor = 0x7f0409bf;

}
