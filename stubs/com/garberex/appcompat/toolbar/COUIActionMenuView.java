// Stands in for the UI kit's COUIActionMenuView: an ActionMenuView whose overflow opens as a COUIPopupListWindow.
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ActionMenuView;
import com.garberex.appcompat.poplist.COUIPopupListWindow;
import com.garberex.appcompat.poplist.PopupListItem;
import java.util.ArrayList;
import java.util.List;

public class COUIActionMenuView extends ActionMenuView {
    public interface OnOverflowMenuListener {
        void onOverflowMenuShow(COUIPopupListWindow window);
    }

    private COUIPopupListWindow overflowPopupWindow;
    private OnOverflowMenuListener overflowMenuListener;
    private AdapterView.OnItemClickListener subMenuItemClickListener;
    private PopupWindow.OnDismissListener popupDismissListener;
    private final List<MenuItem> overflowItems = new ArrayList<>();

    public COUIActionMenuView(Context context) { super(context); }
    public COUIActionMenuView(Context context, AttributeSet attrs) { super(context, attrs); }

    public COUIPopupListWindow getOverflowPopupWindow() { return overflowPopupWindow; }

    public void setOverflowMenuListener(OnOverflowMenuListener listener) { overflowMenuListener = listener; }

    public void setOnSubMenuItemClickListener(AdapterView.OnItemClickListener listener) { subMenuItemClickListener = listener; }

    public void setPopupWindowOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupDismissListener = listener;
        if (overflowPopupWindow != null) overflowPopupWindow.setOnDismissListener(listener);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // the overflow button opens this view's own list popup
        if (child.getClass().getName().endsWith("OverflowMenuButton")) {
            child.setOnClickListener(v -> showOverflowMenu());
        }
    }

    @Override
    public boolean showOverflowMenu() {
        Menu menu = getMenu();
        overflowItems.clear();
        ArrayList<PopupListItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            if (item instanceof MenuItemImpl && ((MenuItemImpl) item).isActionButton()) continue;
            overflowItems.add(item);
            items.add(new PopupListItem.Builder().setTitle(String.valueOf(item.getTitle()))
                    .setIcon(item.getIcon()).setIsEnable(item.isEnabled()).setIsChecked(item.isChecked()).build());
        }
        if (items.isEmpty()) return false;
        if (overflowPopupWindow == null) {
            overflowPopupWindow = new COUIPopupListWindow(getContext());
            overflowPopupWindow.setOnDismissListener(popupDismissListener);
            overflowPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                MenuItem item = overflowItems.get(position);
                if (menu instanceof MenuBuilder) {
                    ((MenuBuilder) menu).performItemAction(item, 0);
                } else {
                    menu.performIdentifierAction(item.getItemId(), 0);
                }
                if (subMenuItemClickListener != null) subMenuItemClickListener.onItemClick(parent, view, position, id);
                overflowPopupWindow.dismiss();
            });
        }
        overflowPopupWindow.setItemList(items);
        if (overflowMenuListener != null) overflowMenuListener.onOverflowMenuShow(overflowPopupWindow);
        overflowPopupWindow.show(this);
        return true;
    }

    @Override
    public boolean hideOverflowMenu() {
        if (overflowPopupWindow != null && overflowPopupWindow.isShowing()) {
            overflowPopupWindow.dismiss();
            return true;
        }
        return super.hideOverflowMenu();
    }

    @Override
    public boolean isOverflowMenuShowing() {
        return (overflowPopupWindow != null && overflowPopupWindow.isShowing()) || super.isOverflowMenuShowing();
    }
}
