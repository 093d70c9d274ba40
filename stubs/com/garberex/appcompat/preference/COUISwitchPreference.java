// Stands in for the UI kit's COUISwitchPreference: AndroidX's SwitchPreference (the app tests for it) whose title and summary spans can be made clickable.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

public class COUISwitchPreference extends SwitchPreference {
    private boolean enableClickSpan;

    public COUISwitchPreference(Context context) { super(context); }
    public COUISwitchPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUISwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public COUISwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }

    public void setIsEnableClickSpan(boolean enable) {
        enableClickSpan = enable;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (!enableClickSpan) return;
        for (int id : new int[]{android.R.id.title, android.R.id.summary}) {
            View v = holder.findViewById(id);
            if (v instanceof TextView) ((TextView) v).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
