/*
 * A horizontally scrolling row of tabs, one per SpacePackageList, where only one tab is selected
 * at a time. init puts a single LinearLayoutCompat inside the scroll view, because a
 * HorizontalScrollView takes one direct child. populateTabs fills that container with TabItemView
 * children and clicks the first. onClick moves the selected state, animated except on the first
 * selection, and reports the child index to the listener.
 */
package com.heytap.cloudkit.libpay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.heytap.cloudkit.libpay.R;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse.SpacePackageList;
import com.calvatro.NavBarUtils;
import androidx.core.content.ContextCompat;
import com.calvatro.TabItemView;

import java.util.List;

public class CloudUpgradeTabLayout extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayoutCompat tabContainer;

    private View selectedTab;

    private OnTabItemClickListener tabClickListener;

    public CloudUpgradeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tabContainer = new LinearLayoutCompat(getContext());
        tabContainer.setOrientation(LinearLayoutCompat.HORIZONTAL);
        tabContainer.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cloudkit_divider_8dp));
        tabContainer.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        // Clears any existing children so the container is the scroll view's only child.
        removeAllViews();
        addView(tabContainer);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void populateTabs(List<SpacePackageList> spacePackageLists) {
        tabContainer.removeAllViews();
        // More than three tabs use the narrower width, 72 instead of 98; for example, four tabs
        // are each 72 wide and scroll if they overflow.
        int itemWidth = spacePackageLists.size() > 3 ? NavBarUtils.dpToPx(getContext(), 72) : NavBarUtils.dpToPx(getContext(), 98);
        for (int index = 0; index < spacePackageLists.size(); index++) {
            SpacePackageList spacePackageList = spacePackageLists.get(index);
            TabItemView itemLayout = new TabItemView(getContext());
            itemLayout.setId(View.generateViewId());
            itemLayout.setText(spacePackageList.getName());
            itemLayout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            itemLayout.setOnClickListener(this);
            tabContainer.addView(itemLayout);
        }

        // 刷新tab时默认选中tab的第一项
        selectedTab = null;
        View firstChild = tabContainer.getChildAt(0);
        // Goes through onClick with selectedTab null, so the first tab is selected without
        // animation and the listener gets index 0. An empty list leaves no first child here.
        firstChild.callOnClick();
    }

    @Override
    public void onClick(View view) {
        if (view == selectedTab) {
            return;
        }
        // The cast holds because populateTabs adds only TabItemView children to the container.
        if (selectedTab == null) {
            ((TabItemView) view).setSelectedState(true, false);
        } else {
            ((TabItemView) view).setSelectedState(true, true);
            ((TabItemView) selectedTab).setSelectedState(false, true);
        }
        selectedTab = view;
        if (tabClickListener != null) {
            // The child index matches the position in the list given to populateTabs.
            int index = tabContainer.indexOfChild(view);
            tabClickListener.onTabClick(view, index);
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabItemClickListener {
        void onTabClick(View v, int position);
    }
}
