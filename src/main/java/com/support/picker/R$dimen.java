/*
 * Integer IDs for dimension resources, stored as compile-time constants inlined into referencing
 * classes. Several names differ only in case or underscores yet carry separate IDs, so each must
 * be referenced by its exact spelling. Declaration order does not follow ID order here, so nothing
 * should rely on a field's position.
 */
package com.support.picker;

public final class R$dimen {
    public static final int coui_datepicker_height = 2131165932;
    public static final int coui_datepicker_width_day = 2131165933;
    public static final int coui_datepicker_width_month = 2131165934;
    public static final int coui_datepicker_width_year = 2131165935;
    /**
     * This run climbs by one from 2131166314 to 2131166324; the two camel-case entries after it
     * sit below it at 2131166311 and 2131166312.
     */
    public static final int coui_number_picker_background_divider_height = 2131166314;
    public static final int coui_number_picker_text_margin_start = 2131166315;
    public static final int coui_number_picker_text_width = 2131166316;
    public static final int coui_number_picker_unit_min_width = 2131166317;
    public static final int coui_number_picker_view_max_width = 2131166318;
    public static final int coui_number_picker_view_padding_vertical = 2131166319;
    public static final int coui_number_picker_width_big = 2131166320;
    public static final int coui_number_picker_width_bigger = 2131166321;
    public static final int coui_number_picker_width_biggest = 2131166322;
    public static final int coui_number_picker_width_middle = 2131166323;
    public static final int coui_number_picker_width_small = 2131166324;
    /**
     * A different ID from coui_number_picker_width_bigger above: 2131166311 against 2131166321;
     * the biggest pair on the next line is split the same way.
     */
    public static final int coui_numberPicker_width_bigger = 2131166311;
    public static final int coui_numberPicker_width_biggest = 2131166312;
    public static final int coui_numberpicker_height = 2131166325;
    public static final int coui_numberpicker_ignore_bar_height = 2131166326;
    public static final int coui_numberpicker_ignore_bar_spacing = 2131166327;
    public static final int coui_numberpicker_ignore_bar_width = 2131166328;
    public static final int coui_numberpicker_padding = 2131166329;
    public static final int coui_numberpicker_padding_top = 2131166330;
    public static final int coui_numberpicker_textSize_big = 2131166331;
    public static final int coui_numberpicker_textSize_middle = 2131166332;
    public static final int coui_numberpicker_textSize_small = 2131166333;
    public static final int coui_numberpicker_unit_margin_bottom = 2131166334;
    public static final int coui_numberpicker_unit_textSize = 2131166335;
    /**
     * Distinct from coui_number_picker_width_big and coui_number_picker_width_middle declared
     * earlier: 2131166336 against 2131166320, and 2131166337 against 2131166323.
     */
    public static final int coui_numberpicker_width_big = 2131166336;
    public static final int coui_numberpicker_width_middle = 2131166337;
    public static final int coui_selected_background_horizontal_padding = 2131166603;
    public static final int coui_selected_background_radius = 2131166604;
    public static final int coui_selected_offset = 2131166605;
    public static final int coui_text_padding_vertical = 2131166847;
    public static final int coui_time_picker_date_width = 2131166861;
    public static final int coui_time_picker_focus_text_height = 2131166862;
    public static final int coui_time_picker_height = 2131166863;
    public static final int coui_time_picker_normal_text_height = 2131166864;
    /**
     * coui_timepicker_height and coui_time_picker_height above are separate IDs, 2131166865 and
     * 2131166863.
     */
    public static final int coui_timepicker_height = 2131166865;
    public static final int coui_timepicker_text_size = 2131166866;

    private R$dimen() {
    }
}
