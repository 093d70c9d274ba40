/*
 * IDs of theme attributes, resolved against the current theme through Theme.resolveAttribute or
 * obtainStyledAttributes.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$attr {
    public static final int memoryColorTagDefault = 2130970447;
    public static final int memoryColorTagSelected = 2130970448;
    public static final int type_size = 2130971065;

    private R$attr() {
    }
}
