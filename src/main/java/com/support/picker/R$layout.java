/*
 * Integer IDs for four layout resources, kept as constants in a class that cannot be instantiated.
 */
package com.support.picker;

public final class R$layout {
    public static final int coui_date_picker = 2131558529;
    public static final int coui_lunar_date_picker = 2131558549;
    public static final int coui_time_limit_picker = 2131558638;
    public static final int coui_time_picker = 2131558639;

    private R$layout() {
    }
}
