// Stands in for the UI kit's COUIBottomSheetDialog: material's BottomSheetDialog whose content sits under a drag handle in a panel layout.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    /** The panel: a drag handle (drawLayout) above the dialog's content. */
    public static class DragableLinearLayout extends LinearLayout {
        private final View drawLayout;

        public DragableLinearLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            float d = context.getResources().getDisplayMetrics().density;
            drawLayout = new View(context);
            GradientDrawable handle = new GradientDrawable();
            handle.setColor(Color.LTGRAY);
            handle.setCornerRadius(2 * d);
            drawLayout.setBackground(handle);
            LayoutParams lp = new LayoutParams((int) (32 * d), (int) (4 * d));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = (int) (8 * d);
            lp.bottomMargin = (int) (8 * d);
            addView(drawLayout, lp);
        }

        public View getDrawLayout() { return drawLayout; }
    }

    private DragableLinearLayout dragableLinearLayout;
    private View contentView;

    public COUIBottomSheetDialog(Context context) { super(context); }
    public COUIBottomSheetDialog(Context context, int theme) { super(context, theme); }

    public DragableLinearLayout getDragableLinearLayout() {
        if (dragableLinearLayout == null) dragableLinearLayout = new DragableLinearLayout(getContext());
        return dragableLinearLayout;
    }

    public View getContentView() { return contentView; }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, getDragableLinearLayout(), false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        DragableLinearLayout panel = getDragableLinearLayout();
        if (contentView != null) panel.removeView(contentView);
        contentView = view;
        if (params == null) params = view.getLayoutParams();
        LinearLayout.LayoutParams lp = params == null
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(params);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        panel.addView(view, lp);
        if (panel.getParent() == null) {
            super.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Background of the whole panel (handle and content). */
    public void setPanelBackground(Drawable drawable) {
        getDragableLinearLayout().setBackground(drawable);
    }
}
