/*
 * ID of an XML resource, read as a parser through Resources.getXml.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$xml {
    public static final int shortcuts = 2132148238;

    private R$xml() {
    }
}
