// The cloud sync SDK's unpaid order dialog (UnpaidOrderDialog), missing from the first commit: written from its callers; empty texts fall back to the SDK's strings.
package com.calvatro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;

import com.heytap.cloudkit.libpay.R;

/**
 * Wraps one platform AlertDialog holding a message and two buttons; show, isShowing and dismiss
 * pass straight through to it.
 */
public class UnpaidOrderDialog {
    private final AlertDialog dialog;

    public UnpaidOrderDialog(Context context, int themeColor, DialogInterface.OnClickListener listener,
                             String tips, String cancelText, String okText) {
        // Both buttons share one listener, which tells them apart by its which argument,
        // BUTTON_NEGATIVE or BUTTON_POSITIVE.
        dialog = new AlertDialog.Builder(context)
                .setMessage(orDefault(context, tips, R.string.cloudkit_upgrade_unpaid_order_tips))
                .setNegativeButton(orDefault(context, cancelText, R.string.cloudkit_upgrade_cancel_order), listener)
                .setPositiveButton(orDefault(context, okText, R.string.cloudkit_upgrade_continue_pay), listener)
                .create();
        // Buttons exist only once the dialog is shown, so the positive button is coloured in the
        // show listener; before show getButton returns null.
        dialog.setOnShowListener(d -> {
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setTextColor(themeColor);
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either gives the string resource; a text of
     * only spaces is kept.
     */
    private static String orDefault(Context context, String text, int resId) {
        return TextUtils.isEmpty(text) ? context.getString(resId) : text;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
