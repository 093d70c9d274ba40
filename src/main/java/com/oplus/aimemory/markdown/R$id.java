/*
 * Holds four int constants whose values ascend in alphabetical order of their names, from
 * 2131362648 to 2131362652.
 */
package com.oplus.aimemory.markdown;

public final class R$id {
    public static final int markdown_drawables_scheduler = 2131362648;
    public static final int markdown_drawables_scheduler_last_text_hashcode = 2131362649;
    public static final int markdown_tables_scheduler = 2131362650;
    public static final int markwon_drawables_scheduler_last_text_hashcode = 2131362652;

    private R$id() {
    }
}
