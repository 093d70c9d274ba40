// Stands in for the UI kit's COUIBottomSheetDialogFragment: material's BottomSheetDialogFragment hosting a COUIPanelFragment as its child.
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class COUIBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private COUIPanelFragment mainPanelFragment;
    private boolean draggable = true;
    private boolean showInMaxHeight;
    private DialogInterface.OnDismissListener onDismissListener;
    private int containerId;

    public COUIBottomSheetDialogFragment() {
    }

    public void setMainPanelFragment(COUIPanelFragment fragment) { mainPanelFragment = fragment; }

    public COUIPanelFragment getMainPanelFragment() { return mainPanelFragment; }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        applyBehavior();
    }

    public void setIsShowInMaxHeight(boolean maxHeight) {
        showInMaxHeight = maxHeight;
        applyBehavior();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) { onDismissListener = listener; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        containerId = View.generateViewId();
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mainPanelFragment != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(containerId, mainPanelFragment).commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyBehavior();
    }

    private void applyBehavior() {
        Dialog dialog = getDialog();
        if (!(dialog instanceof BottomSheetDialog)) return;
        BottomSheetBehavior<?> behavior = ((BottomSheetDialog) dialog).getBehavior();
        behavior.setDraggable(draggable);
        if (showInMaxHeight) {
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                ViewGroup.LayoutParams lp = sheet.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                sheet.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }
}
