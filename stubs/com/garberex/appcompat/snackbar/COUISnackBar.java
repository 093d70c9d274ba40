// Stands in for the UI kit's COUISnackBar: wraps a material Snackbar (whose constructor is private) with the kit's action and status callbacks.
package com.garberex.appcompat.snackbar;

import android.content.Context;
import android.view.View;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class COUISnackBar {
    public interface OnStatusChangeListener {
        void onShown(COUISnackBar snackBar);
        void onDismissed(COUISnackBar snackBar);
    }

    private final Snackbar snackbar;
    private OnStatusChangeListener statusListener;

    private COUISnackBar(View view, CharSequence text, int durationMs) {
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(durationMs);
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override public void onShown(Snackbar sb) {
                if (statusListener != null) statusListener.onShown(COUISnackBar.this);
            }
            @Override public void onDismissed(Snackbar sb, int event) {
                if (statusListener != null) statusListener.onDismissed(COUISnackBar.this);
            }
        });
    }

    public static COUISnackBar make(View view, CharSequence text, int durationMs) {
        return new COUISnackBar(view, text, durationMs);
    }

    public Context getContext() { return snackbar.getContext(); }

    public Snackbar getSnackbar() { return snackbar; }

    public void setOnAction(int textResId, View.OnClickListener listener) {
        snackbar.setAction(textResId, listener);
    }

    public void setOnAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) { statusListener = listener; }

    public void show() { snackbar.show(); }

    public void dismiss() { snackbar.dismiss(); }
}
