// Stands in for the UI kit's COUIInputView: a vertical LinearLayout holding one COUIEditText.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class COUIInputView extends LinearLayout {
    private final COUIEditText editText;

    public COUIInputView(Context context) { this(context, null); }
    public COUIInputView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUIInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        editText = new COUIEditText(context);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public COUIEditText getEditText() { return editText; }

    private boolean enableError;

    /** Turning errors off clears the one shown. */
    public void setEnableError(boolean enable) {
        enableError = enable;
        if (!enable) editText.setError(null);
    }

    /** Shows the text as the field's error while errors are enabled. */
    public void showError(CharSequence error) {
        if (enableError) editText.setError(error);
    }

    public void setEnablePassword(boolean enable) {
        if (enable) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTransformationMethod(null);
        }
    }
}
