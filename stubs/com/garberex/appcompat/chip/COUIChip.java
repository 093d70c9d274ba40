// Stands in for the UI kit's COUIChip: an AppCompat CheckBox drawn as a rounded chip, with an optional close icon at its end.
package com.garberex.appcompat.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatCheckBox;

public class COUIChip extends AppCompatCheckBox {
    /** Told when the checked state changes (used by the chip group's checkable group). */
    interface OnCheckedChangeListenerInternal {
        void onCheckedChanged(COUIChip chip, boolean checked);
    }

    private COUIChipDrawable chipDrawable;
    private Drawable closeIcon;
    private boolean closeIconVisible;
    private Drawable chipIcon;
    private boolean chipIconVisible;
    private ViewGroup controller;
    private final Rect realBounds = new Rect();
    private OnCheckedChangeListenerInternal internalListener;

    public COUIChip(Context context) { this(context, null); }
    public COUIChip(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    /** defStyleRes is the kit's chip style; the look here is the same for every style. */
    public COUIChip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { this(context, attrs, defStyleAttr); }
    public COUIChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        chipDrawable = new COUIChipDrawable(this);
        chipDrawable.setCornerRadius(16 * d);
        chipDrawable.setColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{0x332F7BF5, 0x14000000}));
        setBackground(chipDrawable);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        setPadding((int) (12 * d), (int) (6 * d), (int) (12 * d), (int) (6 * d));
        setTextColor(Color.BLACK);
    }

    public COUIChipDrawable getChipDrawable() { return chipDrawable; }

    void setOnCheckedChangeListenerInternal(OnCheckedChangeListenerInternal listener) { internalListener = listener; }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && internalListener != null) internalListener.onCheckedChanged(this, checked);
    }

    /** The chip group that lays this chip out. */
    public void bindController(ViewGroup controller) { this.controller = controller; }

    public ViewGroup getController() { return controller; }

    /** Shows (attached) or hides the chip, fading and scaling when animated. */
    public void updateAttachState(boolean attached, boolean animated) {
        float target = attached ? 1f : 0f;
        animate().cancel();
        if (animated) {
            if (attached && getAlpha() == 1f) {
                setAlpha(0f);
                setScaleX(0.8f);
                setScaleY(0.8f);
            }
            animate().alpha(target).scaleX(attached ? 1f : 0.8f).scaleY(attached ? 1f : 0.8f).setDuration(200).start();
        } else {
            setAlpha(target);
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    /** The chip's bounds in its group, as last laid out. */
    public void updateChipRealBounds(int left, int top, int right, int bottom) { realBounds.set(left, top, right, bottom); }

    public Rect getChipRealBounds() { return realBounds; }

    public Drawable getChipIcon() { return chipIcon; }

    public void setChipIcon(Drawable icon) {
        chipIcon = icon;
        updateChipIcon();
    }

    public void setChipIconVisible(boolean visible) {
        chipIconVisible = visible;
        updateChipIcon();
    }

    private void updateChipIcon() {
        Drawable icon = chipIconVisible ? chipIcon : null;
        if (icon != null && icon.getBounds().isEmpty()) {
            int size = (int) (getTextSize() * 1.1f);
            icon.setBounds(0, 0, size, size);
        }
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(icon, d[1], d[2], d[3]);
    }

    /** Background colour of the chip while unchecked. */
    public void setUncheckedBackgroundColor(int color) {
        chipDrawable.setColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{0x332F7BF5, color}));
    }

    public Drawable getCloseIcon() { return closeIcon; }

    public void setCloseIcon(Drawable icon) {
        closeIcon = icon;
        updateCloseIcon();
    }

    public boolean isCloseIconVisible() { return closeIconVisible; }

    public void setCloseIconVisible(boolean visible) {
        closeIconVisible = visible;
        updateCloseIcon();
    }

    private void updateCloseIcon() {
        Drawable icon = closeIconVisible ? closeIcon : null;
        if (icon != null && icon.getBounds().isEmpty()) {
            int size = (int) (getTextSize() * 1.1f);
            icon.setBounds(0, 0, size, size);
        }
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], icon, d[3]);
    }
}
