// Stands in for the UI kit's COUITimeLimitPicker: a FrameLayout holding the platform TimePicker in spinner form.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class COUITimeLimitPicker extends FrameLayout {
    private final TimePicker timePicker;

    public COUITimeLimitPicker(Context context) { this(context, null); }
    public COUITimeLimitPicker(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUITimeLimitPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timePicker = new TimePicker(context);
        addView(timePicker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIs24HourView(boolean is24) { timePicker.setIs24HourView(is24); }

    /** Shows or hides the picker's heading text; the spinners stay. */
    public void setTextVisibility(boolean visible) {
        ViewGroup inner = timePicker;
        if (inner.getChildCount() > 0 && inner.getChildAt(0) instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) inner.getChildAt(0);
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof android.widget.TextView) {
                    root.getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
                }
            }
        }
    }

    public void setCurrentData(int hour, int minute) {
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
    }

    public int getCurrentHour() { return timePicker.getHour(); }
    public int getCurrentMinute() { return timePicker.getMinute(); }
}
