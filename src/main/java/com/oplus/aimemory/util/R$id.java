/*
 * Holds five fixed int identifiers, read statically.
 */
package com.oplus.aimemory.util;

public final class R$id {

    public static final int markdown_drawables_scheduler = 2131362648;

    public static final int markdown_drawables_scheduler_last_text_hashcode = 2131362649;

    public static final int markdown_tables_scheduler = 2131362650;

    /**
     * This is a separate constant from the markdown_ one above despite the near-identical name.
     */
    public static final int markwon_drawables_scheduler_last_text_hashcode = 2131362652;

    public static final int markwon_tables_scheduler = 2131362653;

    private R$id() {}
}
