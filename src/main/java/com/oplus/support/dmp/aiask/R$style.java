/*
 * Holds style resource IDs: five values filling 0x7f150000 to 0x7f150004.
 * AIAskCustomBottomSheetDialog, declared after the constructor, is the highest.
 */
package com.oplus.support.dmp.aiask;

public final class R$style {
    public static final int AIAsk_GalleryResult_CornerRadius = 0x7f150000;
    public static final int AIAsk_Widget_Chip = 0x7f150001;
    public static final int AIAsk_Widget_Chip_Suggest = 0x7f150002;
    public static final int AIAskContainerStyle = 0x7f150003;

    private R$style() {
    }
    public static final int AIAskCustomBottomSheetDialog = 0x7f150004;

}
