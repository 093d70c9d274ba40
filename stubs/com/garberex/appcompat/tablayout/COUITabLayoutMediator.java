// Stands in for the UI kit's COUITabLayoutMediator: material's TabLayoutMediator joined to the ViewPager2 inside a COUIViewPager2.
package com.garberex.appcompat.tablayout;

import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class COUITabLayoutMediator {
    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    private final TabLayoutMediator mediator;

    public COUITabLayoutMediator(COUITabLayout tabLayout, COUIViewPager2 viewPager, TabConfigurationStrategy strategy) {
        mediator = new TabLayoutMediator(tabLayout, viewPager.getViewPager(), strategy::onConfigureTab);
    }

    public void attach() { mediator.attach(); }

    public void detach() { mediator.detach(); }
}
