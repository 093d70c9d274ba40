/*
 * Shows the memories of one label in a single-column list, using the labelId, labelName and from
 * values in the fragment arguments. Once the view is ready, the label name becomes the toolbar
 * title and is passed to the adapter. A fetch for that label is sent to the view model only when
 * both the id and the name are present. A back callback set up in onCreate finishes the whole
 * hosting activity instead of popping the fragment.
 */
package com.oplus.aimemory.business.detail

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.oplus.aimemory.base.MemoryAction
import com.oplus.aimemory.business.detail.base.CommonMemoryListFragment

/**
 * 标签页内容列表
 */
class LabelMemoryListFragment : CommonMemoryListFragment<DetailMemoryListViewModel>() {

    private var backCallback: OnBackPressedCallback? = null

    override val menuResId: Int
        get() = R.menu.menu_memory_label

    override val spanCount: Int
        get() = 1

    /**
     * Empty when there are no arguments or no "from" entry.
     */
    override val fragmentName: String
        get() = arguments?.getString("from") ?: ""

    override fun onPostViewCreated() {
        super.onPostViewCreated()
        val labelId = arguments?.getString("labelId")
        val labelName = arguments?.getString("labelName")
        binding.layoutAppbar.toolbar.title = labelName
        // When labelName is missing the adapter gets an empty name, but no fetch is sent below.
        memoryAdapter.setLabel(spanCount, labelName ?: "")
        if (labelId != null && labelName != null) {
            viewModel.sendViewIntent(MemoryAction.FetchDataByLabel(labelId, labelName))
        }
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallback?.isEnabled = false
    }
}
