// Stands in for the UI kit's COUIClickSelectMenu: a click on a registered view opens a COUIPopupListWindow of items there.
package com.garberex.appcompat.poplist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import java.util.ArrayList;

public class COUIClickSelectMenu {
    public interface OnPreciseClickListener {
        void onClick(View view, int x, int y);
    }

    private final Context context;
    private COUIPopupListWindow popup;
    private boolean helperEnabled = true;
    private OnPreciseClickListener preciseClickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private COUIContextMenu.MenuShowStateListener showStateListener;
    private int touchX;
    private int touchY;

    public COUIClickSelectMenu(Context context) {
        this.context = context;
    }

    public COUIPopupListWindow getPopup() { return popup; }

    @SuppressLint("ClickableViewAccessibility")
    public void registerForClickSelectItems(View view, ArrayList<PopupListItem> items) {
        if (popup == null) {
            popup = new COUIPopupListWindow(context);
            popup.setOnItemClickListener((parent, v, position, id) -> {
                if (itemClickListener != null) itemClickListener.onItemClick(parent, v, position, id);
            });
            popup.setOnDismissListener(() -> {
                if (showStateListener != null) showStateListener.onDismiss();
            });
        }
        popup.setItemList(items);
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
            }
            return false;
        });
        view.setOnClickListener(v -> {
            if (preciseClickListener != null) preciseClickListener.onClick(v, touchX, touchY);
            if (helperEnabled && popup != null && !popup.isShowing()) {
                popup.show(v, touchX, touchY - v.getHeight());
                if (showStateListener != null) showStateListener.onShow();
            }
        });
    }

    public void setHelperEnabled(boolean enabled) { helperEnabled = enabled; }

    public void setOnPreciseClickListener(OnPreciseClickListener listener) { preciseClickListener = listener; }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) { itemClickListener = listener; }

    public void setMenuShowStateListener(COUIContextMenu.MenuShowStateListener listener) { showStateListener = listener; }

    public void dismiss() {
        if (popup != null && popup.isShowing()) popup.dismiss();
    }
}
