/*
 * Holds integer resource IDs: six values filling 0x7f0c0002 to 0x7f0c0007 in name order. The
 * integers themselves come from the resources these IDs name.
 */
package com.oplus.support.dmp.aiask;

/**
 * 包含整数类资源，主要用于数字配置等
 *
 */
public final class R$integer {
    public static final int ai_ask_animate_text_delay = 0x7f0c0002;
    public static final int ai_ask_answer_ellipsize_line = 0x7f0c0003;
    public static final int ai_ask_chip_max_size = 0x7f0c0004;

    public static final int ai_ask_count_ask_begin_char = 0x7f0c0005;
    public static final int ai_ask_picture_panel_column = 0x7f0c0006;
    public static final int ai_ask_picture_panel_line = 0x7f0c0007;

    private R$integer() {
    }

}
