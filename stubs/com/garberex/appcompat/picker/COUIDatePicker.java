// Stands in for the UI kit's COUIDatePicker: a FrameLayout holding the platform DatePicker in spinner form.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

public class COUIDatePicker extends FrameLayout {
    public interface OnDateChangedListener {
        void onDateChanged(COUIDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;

    public COUIDatePicker(Context context) { this(context, null); }
    public COUIDatePicker(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUIDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        datePicker = new DatePicker(context, null, android.R.attr.datePickerStyle, android.R.style.Widget_Material_DatePicker);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        addView(datePicker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        datePicker.init(year, monthOfYear, dayOfMonth, listener == null ? null
                : (view, y, m, d) -> listener.onDateChanged(this, y, m, d));
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    public int getYear() { return datePicker.getYear(); }
    public int getMonth() { return datePicker.getMonth(); }
    public int getDayOfMonth() { return datePicker.getDayOfMonth(); }
}
