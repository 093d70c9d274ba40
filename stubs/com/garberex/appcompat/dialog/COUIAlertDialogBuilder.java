// Stands in for the UI kit's COUIAlertDialogBuilder: an AppCompat AlertDialog.Builder whose setters chain as this type, with background blur.
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import androidx.appcompat.app.AlertDialog;
import com.garberex.appcompat.edittext.COUIInputView;
import com.garberex.appcompat.picker.COUIDatePicker;
import com.garberex.appcompat.picker.COUITimeLimitPicker;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {
    private boolean blurBackground;
    private boolean viewSet;
    private AlertDialog dialog;

    public COUIAlertDialogBuilder(Context context) { super(context); }
    public COUIAlertDialogBuilder(Context context, int themeResId) { super(context, themeResId); }

    /**
     * The dialog's built-in content from its theme: couiDialogSingleEdit (COUIAlertDialog.SingleEdit) gives one
     * input view, id input_first; couiDialogPicker 1 (COUIAlertDialog.DatePicker) a date picker, id date_picker;
     * 2 (COUIAlertDialog.TimePicker) a time picker, id time_picker.
     */
    private View builtInContent() {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{
                com.support.dialog.R.attr.couiDialogSingleEdit, com.support.dialog.R.attr.couiDialogPicker});
        boolean singleEdit;
        int picker;
        try {
            singleEdit = a.getBoolean(0, false);
            picker = a.getInt(1, 0);
        } finally {
            a.recycle();
        }
        Context context = getContext();
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        View view;
        if (singleEdit) {
            view = new COUIInputView(context);
            view.setId(com.support.dialog.R.id.input_first);
        } else if (picker == 1) {
            view = new COUIDatePicker(context);
            view.setId(com.support.dialog.R.id.date_picker);
        } else if (picker == 2) {
            view = new COUITimeLimitPicker(context);
            view.setId(com.support.dialog.R.id.time_picker);
        } else {
            return null;
        }
        view.setPadding(pad, pad / 2, pad, 0);
        return view;
    }

    public COUIAlertDialogBuilder setBlurBackgroundDrawable(boolean blur) { blurBackground = blur; return this; }

    @Override public COUIAlertDialogBuilder setTitle(int titleId) { super.setTitle(titleId); return this; }
    @Override public COUIAlertDialogBuilder setTitle(CharSequence title) { super.setTitle(title); return this; }
    @Override public COUIAlertDialogBuilder setCustomTitle(View customTitleView) { super.setCustomTitle(customTitleView); return this; }
    @Override public COUIAlertDialogBuilder setMessage(int messageId) { super.setMessage(messageId); return this; }
    @Override public COUIAlertDialogBuilder setMessage(CharSequence message) { super.setMessage(message); return this; }
    @Override public COUIAlertDialogBuilder setIcon(int iconId) { super.setIcon(iconId); return this; }
    @Override public COUIAlertDialogBuilder setView(View view) { super.setView(view); viewSet = true; return this; }
    @Override public COUIAlertDialogBuilder setView(int layoutResId) { super.setView(layoutResId); viewSet = true; return this; }
    @Override public COUIAlertDialogBuilder setCancelable(boolean cancelable) { super.setCancelable(cancelable); return this; }
    @Override public COUIAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener l) { super.setOnCancelListener(l); return this; }
    @Override public COUIAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener l) { super.setOnDismissListener(l); return this; }
    @Override public COUIAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener l) { super.setOnKeyListener(l); return this; }

    @Override public COUIAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener l) { super.setPositiveButton(textId, l); return this; }
    @Override public COUIAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) { super.setPositiveButton(text, l); return this; }
    @Override public COUIAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener l) { super.setNegativeButton(textId, l); return this; }
    @Override public COUIAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) { super.setNegativeButton(text, l); return this; }
    @Override public COUIAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener l) { super.setNeutralButton(textId, l); return this; }
    @Override public COUIAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener l) { super.setNeutralButton(text, l); return this; }
    /** The flag picks the kit's emphasised button colour; the plain dialog has one look. */
    public COUIAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener l, boolean emphasis) { super.setNeutralButton(textId, l); return this; }

    /** The third argument marks the button as the emphasised one; the button itself is the same. */
    public COUIAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener l, boolean emphasized) { return setNegativeButton(textId, l); }
    public COUIAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l, boolean emphasized) { return setNegativeButton(text, l); }

    @Override public COUIAlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener l) { super.setItems(itemsId, l); return this; }
    @Override public COUIAlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener l) { super.setItems(items, l); return this; }
    @Override public COUIAlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener l) { super.setAdapter(adapter, l); return this; }
    @Override public COUIAlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener l) { super.setSingleChoiceItems(itemsId, checkedItem, l); return this; }
    @Override public COUIAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener l) { super.setSingleChoiceItems(items, checkedItem, l); return this; }
    @Override public COUIAlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener l) { super.setMultiChoiceItems(items, checkedItems, l); return this; }

    @Override
    public AlertDialog create() {
        View content = viewSet ? null : builtInContent();
        if (content != null) super.setView(content);
        dialog = super.create();
        applyWindow();
        return dialog;
    }

    /** Shows the dialog; the anchor view, when given, is only a position hint and may be null. */
    public AlertDialog show(View anchor) {
        return show();
    }

    /** Re-applies the window settings once the dialog is showing (content changed after show). */
    public void updateViewAfterShown() {
        applyWindow();
    }

    public AlertDialog getDialog() { return dialog; }

    private void applyWindow() {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        if (blurBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.setBlurBehindRadius((int) (20 * getContext().getResources().getDisplayMetrics().density));
            window.setAttributes(lp);
        }
    }
}
