/*
 * Shows a bottom sheet as a DialogFragment. onCreateDialog builds a CloudBottomDialog, and
 * onViewCreated gives the content view a default background and edge-to-edge handling. initView
 * then applies corner radii, bottom margin, size and optional drag-to-dismiss from a
 * BottomSheetSpec read off the dialog, and it runs again on configuration changes. Key, cancel and
 * dismiss callbacks reach the fragment only through weak-reference wrappers. The cancel and
 * dismiss wrappers are written into superclass fields by reflection in onGetLayoutInflater, or set
 * on the dialog directly when that fails.
 */
package com.calvatro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.heytap.cloudkit.libpay.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class CloudBottomDialogFragment extends DialogFragment {
    /**
     * Rebuilt by every initView call, so it follows the dialog's current configuration.
     */
    private BottomSheetSpec sheetParams;
    /**
     * Moves the view down with the finger and, on release, either springs it back or dismisses the
     * dialog. Offsets are raw screen pixels, and upward drags never move the view. Returning true
     * makes the view consume every touch event it gets.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private final View.OnTouchListener dragListener = new View.OnTouchListener() {
        private int dragOffset;
        private int startY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int rawY = (int) motionEvent.getRawY();
            int action = motionEvent.getAction();
            // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP.
            if (action == 0) {
                this.startY = (int) motionEvent.getRawY();
            } else if (action == 2) {
                int i = rawY - this.startY;
                this.dragOffset = i;
                if (i > 0) {
                    view.setTranslationY(i);
                }
            } else if (action == 1 && this.dragOffset > 0) {
                // Example: a release 50 px below the start animates back to 0 over 180 ms, while a
                // release 120 px below dismisses the dialog.
                if (this.dragOffset <= 80) {
                    view.animate().translationY(0.0f).setDuration(180L).setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.33f, 1.0f)).start();
                } else {
                    CloudBottomDialogFragment.this.dismiss();
                }
            }
            return true;
        }
    };

    private void initView(View view) {
        // The background and layout params are cast without checks, so the view must carry a
        // GradientDrawable and sit in a FrameLayout, or a ClassCastException is thrown.
        this.sheetParams = BottomSheetSpec.fromDialog(requireDialog());
        ((GradientDrawable) view.getBackground()).setCornerRadii(this.sheetParams.cornerRadii);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).bottomMargin = this.sheetParams.bottomMargin;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = this.sheetParams.width;
        layoutParams.height = this.sheetParams.height;
        // Clearing the listener matters when a configuration change turns dragging off after it
        // was on.
        if (this.sheetParams.draggable) {
            view.setOnTouchListener(this.dragListener);
        } else {
            view.setOnTouchListener(null);
        }
    }

    // Replaces the inherited cancel/dismiss listener fields with weak-reference wrappers.
    private boolean replaceDismissListeners() {
        // Looks for the fields two class levels above the runtime class. It returns false when
        // that class is absent or a field is missing or inaccessible, so the caller can fall back.
        Class<?> superclass2 = getClass().getSuperclass();
        if (superclass2 != null) {
            try {
                Class<?> superclass = superclass2.getSuperclass();
                if (superclass != null) {
                    Field declaredField = superclass.getDeclaredField("mOnCancelListener");
                    declaredField.setAccessible(true);
                    declaredField.set(this, new CancelListener(this));
                    Field declaredField2 = superclass.getDeclaredField("mOnDismissListener");
                    declaredField2.setAccessible(true);
                    declaredField2.set(this, new DismissListener(this));
                    Log.d("CloudWeakDialogFragment", "replace super field success");
                    return true;
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("CloudWeakDialogFragment", "replace super field error " + e.toString());
            }
        }
        return false;
    }

    /**
     * Overridable hook fed by KeyListener; returning false leaves the key unhandled by the
     * fragment.
     */
    public boolean onDialogKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        View view = getView();
        // Only reapplied once a view exists, so a change before onViewCreated has no effect here.
        if (view != null) {
            initView(view);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        CloudBottomDialog dialog = new CloudBottomDialog(requireContext());
        // The listener holds the fragment weakly, so the dialog does not keep it reachable.
        dialog.setOnKeyListener(new KeyListener(this));
        return dialog;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Field replacement is tried before the superclass call that produces the dialog. The
        // fallback needs that dialog, so it runs afterwards.
        boolean replaceDismissListeners = replaceDismissListeners();
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        if (!replaceDismissListeners) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Log.d("CloudWeakDialogFragment", "replace super field from dialog");
                dialog.setOnDismissListener(new DismissListener(this));
                dialog.setOnCancelListener(new CancelListener(this));
            }
        }
        return onGetLayoutInflater;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // initView casts this background to GradientDrawable, so the resource must inflate to one
        // and be set first.
        view.setBackgroundResource(R.drawable.cloudkit_bottom_dialog_default_bg);
        Dialog dialog = getDialog();
        if (dialog != null) {
            NavBarUtils.applyEdgeToEdge(dialog.getWindow(), view);
        }
        initView(view);
    }

    /**
     * Each wrapper holds its fragment in a WeakReference and drops the event once the fragment is
     * gone; in that case KeyListener reports the key as unhandled.
     */
    private static class KeyListener implements DialogInterface.OnKeyListener {
        private final WeakReference<CloudBottomDialogFragment> fragmentRef;

        private KeyListener(CloudBottomDialogFragment cloudBottomDialogFragment) {
            this.fragmentRef = new WeakReference<>(cloudBottomDialogFragment);
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            CloudBottomDialogFragment cloudBottomDialogFragment = this.fragmentRef.get();
            if (cloudBottomDialogFragment != null) {
                return cloudBottomDialogFragment.onDialogKey(dialogInterface, i, keyEvent);
            }
            return false;
        }
    }

    /**
     * Forwards cancel events to DialogFragment.onCancel only while the fragment is still
     * reachable.
     */
    private static class CancelListener implements DialogInterface.OnCancelListener {
        private final WeakReference<DialogFragment> fragmentRef;

        private CancelListener(DialogFragment dialogFragment) {
            this.fragmentRef = new WeakReference<>(dialogFragment);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            DialogFragment dialogFragment = this.fragmentRef.get();
            if (dialogFragment != null) {
                dialogFragment.onCancel(dialogInterface);
            }
        }
    }

    private static class DismissListener implements DialogInterface.OnDismissListener {
        private final WeakReference<DialogFragment> fragmentRef;

        private DismissListener(DialogFragment dialogFragment) {
            this.fragmentRef = new WeakReference<>(dialogFragment);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            DialogFragment dialogFragment = this.fragmentRef.get();
            if (dialogFragment != null) {
                dialogFragment.onDismiss(dialogInterface);
            }
        }
    }
}
