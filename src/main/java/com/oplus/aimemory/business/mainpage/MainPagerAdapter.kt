/*
 * Feeds a pager from a fixed list of fragments supplied by the caller: the page count is the list
 * size, and each position returns the fragment at that index.
 */
package com.oplus.aimemory.business.mainpage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter

/**
 * MainPager 的适配器
 */
class MainPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val fragments: List<Fragment>
) : COUIFragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the existing instance instead of creating a new one, so position must be below
        // fragments.size or the lookup throws.
        return fragments[position]
    }

}
