// Stands in for the UI kit's COUITabLayoutFragment: one nested level of a COUIMultiTabAdapter, shown as tabs over a pager.
package com.garberex.appcompat.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.tablayout.COUITabLayoutMediator
import com.garberex.appcompat.viewpager.COUIViewPager2

class COUITabLayoutFragment : Fragment() {
    /**
     * Set through setItemData by whoever creates the fragment; after the system recreates it,
     * onCreate restores it from saved state.
     */
    private var itemData: COUIMultiTabAdapter.TableItemData? = null

    fun setItemData(data: COUIMultiTabAdapter.TableItemData) {
        itemData = data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A value already set wins; the saved copy is read only when none was given, as after
        // recreation.
        if (itemData == null) {
            @Suppress("DEPRECATION")
            itemData = savedInstanceState?.getParcelable(KEY_ITEM_DATA)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when there is data, so a fragment that never got any saves nothing.
        itemData?.let { outState.putParcelable(KEY_ITEM_DATA, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // With no data the fragment shows an empty vertical layout, with no tabs or pager.
        val data = itemData ?: return root
        val tabs = COUITabLayout(context).apply {
            setPadding(data.leftPadding, data.topPadding, data.rightPadding, data.bottomPadding)
            data.tabLayoutBackground?.let { background = it }
            // -0x1 (that is -1) marks an unset colour; the tab layout then keeps its default.
            if (data.selectedTabIndicatorColor != -0x1) setSelectedTabIndicatorColor(data.selectedTabIndicatorColor)
            // Text colours apply only as a pair; if either is unset neither is set.
            if (data.textNormalColor != -0x1 && data.textSelectedColor != -0x1) {
                setTabTextColors(data.textNormalColor, data.textSelectedColor)
            }
        }
        root.addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val pager = COUIViewPager2(context).apply { id = View.generateViewId() }
        // Height 0 with weight 1 makes the pager take all height left below the tabs.
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        pager.adapter = COUIMultiTabAdapter(this, data)
        COUITabLayoutMediator(tabs, pager) { tab, position ->
            val tabData = data.tabNames[position]
            // An explicit name wins, then the string resource; name null with resourceId -1 gives
            // an empty tab title.
            tab.text = tabData.name ?: if (tabData.resourceId != -1) getString(tabData.resourceId) else ""
        }.attach()
        return root
    }

    private companion object {
        const val KEY_ITEM_DATA = "coui_tab_item_data"
    }
}
