// Stands in for the UI kit's COUIEditText: AppCompat's EditText with an optional clear-text (fast delete) icon.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import androidx.appcompat.widget.AppCompatEditText;

public class COUIEditText extends AppCompatEditText {
    private boolean fastDeletable;
    private Drawable deleteIcon;

    public COUIEditText(Context context) { this(context, null); }
    public COUIEditText(Context context, AttributeSet attrs) { this(context, attrs, android.R.attr.editTextStyle); }
    public COUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { updateDeleteIcon(); }
        });
    }

    public void setFastDeletable(boolean deletable) {
        fastDeletable = deletable;
        updateDeleteIcon();
    }

    public boolean isFastDeletable() { return fastDeletable; }

    private void updateDeleteIcon() {
        if (deleteIcon == null) {
            deleteIcon = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            if (deleteIcon != null) {
                int size = (int) (getTextSize() * 1.2f);
                deleteIcon.setBounds(0, 0, size, size);
            }
        }
        Drawable[] d = getCompoundDrawablesRelative();
        boolean show = fastDeletable && getText() != null && getText().length() > 0 && isEnabled();
        setCompoundDrawablesRelative(d[0], d[1], show ? deleteIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (fastDeletable && end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean hit = rtl ? x < getPaddingLeft() + end.getBounds().width()
                    : x > getWidth() - getPaddingRight() - end.getBounds().width();
            if (hit) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
