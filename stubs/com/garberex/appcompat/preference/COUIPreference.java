// Stands in for the UI kit's COUIPreference: AndroidX's Preference with a settable title colour.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class COUIPreference extends Preference {
    private ColorStateList titleColor;

    public COUIPreference(Context context) { super(context); }
    public COUIPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }

    /** The kit's trailing value text; the plain row shows it as the summary. */
    public void setAssignment(CharSequence assignment) {
        setSummary(assignment);
    }

    public void setTitleColor(ColorStateList color) {
        titleColor = color;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View title = holder.findViewById(android.R.id.title);
        if (titleColor != null && title instanceof TextView) ((TextView) title).setTextColor(titleColor);
    }
}
