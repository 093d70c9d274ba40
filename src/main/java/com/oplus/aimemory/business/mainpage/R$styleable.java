/*
 * Attribute array for obtainStyledAttributes; it holds the ID of R$attr.type_size, which is read
 * at index 0.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$styleable {
    public static final int CollectionCoverGroupView_type_size = 0;
    public static final int[] CollectionCoverGroupView = {2130971065};

    private R$styleable() {
    }
}
