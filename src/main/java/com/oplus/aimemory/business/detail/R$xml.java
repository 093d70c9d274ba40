/*
 * One xml resource id, file_paths, readable with Resources.getXml.
 */
package com.oplus.aimemory.business.detail;

public final class R$xml {
    public static final int file_paths = 2132148229;

    private R$xml() {
    }
}
