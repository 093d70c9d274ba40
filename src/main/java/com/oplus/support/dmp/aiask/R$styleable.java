/*
 * Groups attribute IDs from R$attr into arrays, one per view or container, and gives each
 * attribute an index constant naming its slot. The arrays are shaped for an Android
 * styled-attribute lookup: a caller passes an array, then reads each value at the matching index.
 * So an array and its index constants must change together. Each array is in ascending value
 * order, and the index constants follow that order, not declaration order.
 */
package com.oplus.support.dmp.aiask;

/**
 * 用于定义自定义View组件的属性，如如颜色、尺寸、布局方向等
 *
 */
public final class R$styleable {
    /**
     * Indices 0 to 7 map in order onto the aiAskAnimateText* IDs. For example,
     * AIAskAnimateTextView_aiAskAnimateTextType is 7, and AIAskAnimateTextView[7] is 0x7f04003a,
     * R$attr.aiAskAnimateTextType.
     */
    public static final int[] AIAskAnimateTextView = {
            0x7f040033, 0x7f040034, 0x7f040035, 0x7f040036,
            0x7f040037, 0x7f040038, 0x7f040039, 0x7f04003a
    };
    public static final int AIAskAnimateTextView_aiAskAnimateTextDelay = 0x00000000;
    public static final int AIAskAnimateTextView_aiAskAnimateTextDuration = 0x00000001;
    public static final int AIAskAnimateTextView_aiAskAnimateTextEndColor = 0x00000002;
    public static final int AIAskAnimateTextView_aiAskAnimateTextMidColor = 0x00000003;
    public static final int AIAskAnimateTextView_aiAskAnimateTextOffset = 0x00000004;
    public static final int AIAskAnimateTextView_aiAskAnimateTextStableColor = 0x00000005;
    public static final int AIAskAnimateTextView_aiAskAnimateTextStartColor = 0x00000006;
    public static final int AIAskAnimateTextView_aiAskAnimateTextType = 0x00000007;

    public static final int[] AIAskChip = {
            0x7f04010e, 0x7f040115, 0x7f04011f, 0x7f040126,
            0x7f0404e9, 0x7f0407b4, 0x7f0409ba, 0x7f0409bf
    };
    /**
     * These are declared out of order, but each index still points at its own attribute. For
     * example, AIAskChip_checkedTextColor is 2, and AIAskChip[2] is 0x7f04011f,
     * R$attr.checkedTextColor.
     */
    public static final int AIAskChip_chipAnimationEnable = 0x00000003;
    public static final int AIAskChip_checkedTextColor = 0x00000002;
    public static final int AIAskChip_checkedFontFamily = 0x00000001;
    public static final int AIAskChip_checkedBackgroundColor = 0x00000000;
    public static final int AIAskChip_disabledTextColor = 0x00000004;
    public static final int AIAskChip_uncheckedBackgroundColor = 0x00000006;
    public static final int AIAskChip_uncheckedTextColor = 0x00000007;
    public static final int AIAskChip_openCheckedTextFontFamily = 0x00000005;

    private R$styleable() {
    }
    /**
     * Ten slots, indices 0 to 9. For example, AIAskContainer_lightWidth is 8, and
     * AIAskContainer[8] is 0x7f0406d1, R$attr.lightWidth.
     */
    public static final int AIAskContainer[] = {
            0x7f040068, 0x7f040079, 0x7f04007c, 0x7f040091,
            0x7f0400b8, 0x7f0401b0, 0x7f0404ab, 0x7f0404ea,
            0x7f0406d1, 0x7f0408c1
    };

    public static final int AIAskContainer_answerEllipsizeLine = 0x00000000;
    public static final int AIAskContainer_autoAttachManager = 0x00000001;
    public static final int AIAskContainer_autoFollowVMStore = 0x00000002;
    public static final int AIAskContainer_backgroundVisible = 0x00000003;
    public static final int AIAskContainer_borderCorner = 0x00000004;
    public static final int AIAskContainer_containerTheme = 0x00000005;
    public static final int AIAskContainer_countAskBeginChar = 0x00000006;
    public static final int AIAskContainer_disclaimerVisible = 0x00000007;
    public static final int AIAskContainer_lightWidth = 0x00000008;
    public static final int AIAskContainer_suggestVisible = 0x00000009;

}
