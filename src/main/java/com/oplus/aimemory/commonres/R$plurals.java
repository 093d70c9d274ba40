/*
 * Resource IDs for four plurals resources, which Android resolves by quantity: hour, minute and
 * second counts, plus a selection count.
 */
package com.oplus.aimemory.commonres;

public final class R$plurals {
    public static final int common_hour_count = 2131820553;
    public static final int common_minute_count = 2131820554;
    public static final int common_second_count = 2131820555;
    public static final int commonres_selected_count = 2131820556;

    private R$plurals() {
    }
}
