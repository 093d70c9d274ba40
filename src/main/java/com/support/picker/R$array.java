/*
 * Integer IDs for three array resources; the private constructor forbids instances.
 */
package com.support.picker;

public final class R$array {
    public static final int coui_lunar_month = 2130903045;
    public static final int coui_solor_mounth = 2130903047;
    public static final int coui_time_picker_ampm = 2130903057;

    private R$array() {
    }
}
