// The cloud sync SDK's bottom dialog (CloudBottomDialog), missing from the first commit: written from CloudBottomDialogFragment; a dialog at the bottom of the screen, full width.
package com.calvatro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class CloudBottomDialog extends Dialog {
    /**
     * The title feature is requested in the constructor because window features must be set before
     * the dialog's content is created.
     */
    public CloudBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background lets the content's own shape show. Bottom gravity with
        // MATCH_PARENT width spans the bottom edge, and WRAP_CONTENT keeps the height to the
        // content.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
