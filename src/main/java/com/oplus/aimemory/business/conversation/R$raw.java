/*
 * Holds raw identifiers as int constants, with like and dislike each having a separate cancel
 * entry under its own value.
 */
package com.oplus.aimemory.business.conversation;

public final class R$raw {

    public static final int aichat_dislike = 2131886081;

    public static final int aichat_dislike_cancel = 2131886082;

    public static final int aichat_like = 2131886083;

    public static final int aichat_like_cancel = 2131886084;

    private R$raw() {
    }
}
