/*
 * Holds the ids of two layout resources, 0x7f0d01a7 and 0x7f0d01a8.
 */
package com.support.progressbar;

public final class R$layout {

    public static final int menu_loading_end = 0x7f0d01a7;

    public static final int menu_loading_start = 0x7f0d01a8;

    private R$layout() {
    }
}
