// Stands in for the UI kit's COUIToolbar: an AppCompat Toolbar with its own title view (start or centred) and a COUIActionMenuView.
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

public class COUIToolbar extends Toolbar {
    /** Layout params of views put into the toolbar (search view, custom views). */
    public static class LayoutParams extends Toolbar.LayoutParams {
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(int width, int height, int gravity) { super(width, height, gravity); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    // no field initializers: the Toolbar constructor already calls setTitle / getMenu
    private COUIActionMenuView couiMenuView;
    private TextView couiTitleView;
    private CharSequence couiTitle;
    private boolean titleCenterStyle;
    private OnMenuItemClickListener couiMenuItemClickListener;
    private View searchView;

    public COUIToolbar(Context context) { this(context, null); }
    public COUIToolbar(Context context, AttributeSet attrs) { this(context, attrs, androidx.appcompat.R.attr.toolbarStyle); }
    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ensureMenuView();
    }

    private COUIActionMenuView ensureMenuView() {
        if (couiMenuView == null) {
            couiMenuView = new COUIActionMenuView(getContext());
            couiMenuView.setOnMenuItemClickListener(item ->
                    couiMenuItemClickListener != null && couiMenuItemClickListener.onMenuItemClick(item));
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            addView(couiMenuView, lp);
        }
        return couiMenuView;
    }

    private TextView ensureTitleView() {
        if (couiTitleView == null) {
            // The menu goes in first: Toolbar measures its views in child order, so the title takes the width the
            // menu leaves (ellipsized) instead of pushing the menu's items off.
            ensureMenuView();
            couiTitleView = new TextView(getContext());
            TextViewCompat.setTextAppearance(couiTitleView, androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
            couiTitleView.setSingleLine(true);
            couiTitleView.setEllipsize(TextUtils.TruncateAt.END);
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, titleGravity());
            addView(couiTitleView, lp);
        }
        return couiTitleView;
    }

    private int titleGravity() {
        return (titleCenterStyle ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL;
    }

    @Override
    public Menu getMenu() {
        return ensureMenuView().getMenu();
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        super.setOnMenuItemClickListener(listener);
        couiMenuItemClickListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        couiTitle = title;
        TextView tv = ensureTitleView();
        tv.setText(title);
        tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public CharSequence getTitle() {
        return couiTitle;
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
        ensureTitleView().setTextColor(color);
    }

    @Override
    public void setTitleTextColor(ColorStateList color) {
        super.setTitleTextColor(color);
        ensureTitleView().setTextColor(color);
    }

    public void setIsTitleCenterStyle(boolean center) {
        titleCenterStyle = center;
        TextView tv = ensureTitleView();
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) tv.getLayoutParams();
        lp.gravity = titleGravity();
        tv.setLayoutParams(lp);
    }

    public boolean getIsTitleCenterStyle() { return titleCenterStyle; }

    public View getTitleView() { return ensureTitleView(); }

    public TextView getCouiTitleTextView() { return ensureTitleView(); }

    public TextView getCOUITitleTextView() { return ensureTitleView(); }

    public COUIActionMenuView getMenuView() { return ensureMenuView(); }

    public void clearMenu() {
        getMenu().clear();
    }

    public void setPopupWindowOnDismissListener(PopupWindow.OnDismissListener listener) {
        ensureMenuView().setPopupWindowOnDismissListener(listener);
    }

    /** Puts a search view into the toolbar in place of the title. */
    public void setSearchView(View view, LayoutParams params) {
        if (searchView != null) removeView(searchView);
        searchView = view;
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, params);
    }

    /** Marks a menu item with a red dot; a negative position removes it. */
    public void setRedDot(int itemId, int position) {
        MenuItem item = getMenu().findItem(itemId);
        if (item == null) return;
        Drawable icon = item.getIcon();
        if (icon instanceof LayerDrawable && ((LayerDrawable) icon).getId(1) == itemId) {
            icon = ((LayerDrawable) icon).getDrawable(0);
        }
        if (position < 0 || icon == null) {
            item.setIcon(icon);
            return;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        dot.setSize(size, size);
        LayerDrawable layered = new LayerDrawable(new Drawable[]{icon, dot});
        layered.setId(1, itemId);
        layered.setLayerGravity(1, Gravity.TOP | Gravity.END);
        layered.setLayerSize(1, size, size);
        item.setIcon(layered);
    }
}
