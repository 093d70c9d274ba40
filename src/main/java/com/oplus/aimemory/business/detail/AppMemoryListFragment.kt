/*
 * Shows the memory list for one app in a two-column grid. After the view is created it reads the
 * app name and package name from the fragment arguments, passes each to the adapter with the span
 * count, puts the name in the toolbar and asks the view model to fetch data for that package. A
 * back-press callback registered in onCreate finishes the host activity, and onDestroy turns it
 * off.
 */
package com.oplus.aimemory.business.detail

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.oplus.aimemory.base.MemoryAction
import com.oplus.aimemory.business.detail.base.CommonMemoryListFragment
import com.oplus.aimemory.business.detail.databinding.FragmentDetailMemoryListBinding

class AppMemoryListFragment : CommonMemoryListFragment<DetailMemoryListViewModel>() {
    override val fragmentName: String = ""

    override val spanCount: Int = 2

    override val menuResId: Int = R.menu.menu_memory_label

    override fun onPostViewCreated() {
        super.onPostViewCreated()
        // Each argument is optional: without an app name the title and adapter name stay unset,
        // and without a package name no fetch is sent.
        arguments?.getString(KEY_APP_NAME)?.let {
            memoryAdapter.setAppName(spanCount, it)
            (binding as FragmentDetailMemoryListBinding).layoutAppbar.toolbar.title = it
        }

        arguments?.getString(KEY_PKG_NAME)?.let {
            memoryAdapter.setSourcePkg(spanCount, it)
            viewModel.sendViewIntent(MemoryAction.FetchDataBySource(it))
        }
    }

    private var backCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val callback = object : OnBackPressedCallback(true) {
            // A back press closes the whole host activity instead of popping this fragment.
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }
        backCallback = callback
        // Registered with this fragment as lifecycle owner, so the dispatcher calls it only while
        // the fragment is at least started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallback?.isEnabled = false
    }

    companion object {
        const val KEY_APP_NAME = "appName"
        const val KEY_PKG_NAME = "pkgName"
    }
}
