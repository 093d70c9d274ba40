// Stands in for the UI kit's COUISearchBar: a horizontal bar of navigation icon, search EditText with a voice button, and a functional text button.
package com.garberex.appcompat.searchview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

public class COUISearchBar extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDIT = 1;

    /** The text button at the end of the bar (search / cancel). */
    public static class FunctionalButton extends AppCompatTextView {
        public FunctionalButton(Context context) { super(context); }

        public void setVisibleState(boolean visible) { setVisibility(visible ? VISIBLE : GONE); }
    }

    private final ImageView navigationView;
    private final EditText searchEditText;
    private final ImageView innerPrimaryButton;
    private final FunctionalButton functionalButton;
    private int searchAnimateType;
    private int searchState = STATE_NORMAL;

    public COUISearchBar(Context context) { this(context, null); }
    public COUISearchBar(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUISearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float d = context.getResources().getDisplayMetrics().density;
        navigationView = new ImageView(context);
        navigationView.setVisibility(GONE);
        addView(navigationView, new LayoutParams((int) (40 * d), (int) (40 * d)));

        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x0F000000);
        bg.setCornerRadius(18 * d);
        box.setBackground(bg);
        box.setPadding((int) (12 * d), 0, (int) (8 * d), 0);
        searchEditText = new EditText(context);
        searchEditText.setBackground(null);
        searchEditText.setSingleLine(true);
        box.addView(searchEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        innerPrimaryButton = new ImageView(context);
        innerPrimaryButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        box.addView(innerPrimaryButton, new LayoutParams((int) (24 * d), (int) (24 * d)));
        addView(box, new LayoutParams(0, (int) (36 * d), 1f));

        functionalButton = new FunctionalButton(context);
        functionalButton.setTextColor(0xFF2F7BF5);
        functionalButton.setPadding((int) (12 * d), 0, (int) (4 * d), 0);
        functionalButton.setVisibility(GONE);
        addView(functionalButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setSearchAnimateType(int type) { searchAnimateType = type; }

    public int getSearchAnimateType() { return searchAnimateType; }

    public int getSearchState() { return searchState; }

    /** STATE_EDIT shows the functional button and focuses the text; STATE_NORMAL clears focus. */
    public void changeStateImmediately(int state) {
        searchState = state;
        if (state == STATE_EDIT) {
            functionalButton.setVisibility(VISIBLE);
            searchEditText.requestFocus();
        } else {
            functionalButton.setVisibility(GONE);
            searchEditText.clearFocus();
        }
    }

    public void setNavigationViewDrawable(Drawable drawable) {
        navigationView.setImageDrawable(drawable);
        navigationView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public ImageView getNavigationView() { return navigationView; }

    public EditText getSearchEditText() { return searchEditText; }

    public ImageView getInnerPrimaryButton() { return innerPrimaryButton; }

    public FunctionalButton getFunctionalButton() { return functionalButton; }

    public void openSoftInput(boolean open) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (open) {
            searchEditText.requestFocus();
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }
}
