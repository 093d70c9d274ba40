// Stands in for the UI kit's COUICheckBox: AppCompat's CheckBox reporting changes through OnStateChangeListener.
package com.garberex.appcompat.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckBox;

public class COUICheckBox extends AppCompatCheckBox {
    public static final int SELECT_NONE = 0;
    public static final int SELECT_PART = 1;
    public static final int SELECT_ALL = 2;

    public interface OnStateChangeListener {
        void onStateChanged(COUICheckBox checkBox, int state);
    }

    private OnStateChangeListener stateChangeListener;

    public COUICheckBox(Context context) { this(context, null); }
    public COUICheckBox(Context context, AttributeSet attrs) { this(context, attrs, androidx.appcompat.R.attr.checkboxStyle); }
    public COUICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnCheckedChangeListener((button, checked) -> {
            if (stateChangeListener != null) stateChangeListener.onStateChanged(this, checked ? SELECT_ALL : SELECT_NONE);
        });
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) { stateChangeListener = listener; }

    /**
     * Never gives SELECT_PART here, and setState treats SELECT_PART as unchecked; the UI kit's box
     * can show a partly selected state.
     */
    public int getState() { return isChecked() ? SELECT_ALL : SELECT_NONE; }

    public void setState(int state) { setChecked(state == SELECT_ALL); }
}
