/*
 * Base class for fragments that show a paged list of memories. Subclasses supply the item
 * listener, the span count and a handler for view states. The base class builds the paging adapter
 * from the first two, forwards the adapter's load states to onLoadStateUpdate, and collects the
 * view model's state into handleViewState for as long as the fragment lives.
 */
package com.oplus.aimemory.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.viewbinding.ViewBinding
import com.oplus.aimemory.base.adapter.PagingMemoryAdapter
import com.oplus.aimemory.base.listener.CallbackRegistrar
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.launch

abstract class MemoryListFragment<VM : MemoryListViewModel, VB : ViewBinding> :
    BaseVMFragment<VM, VB>() {

    protected abstract val itemListener: (CallbackRegistrar) -> Unit
    abstract val spanCount: Int

    /**
     * Because the adapter is lazy, the abstract itemListener and spanCount are first read on first
     * use, after the subclass has been constructed.
     */
    protected val adapter: PagingMemoryAdapter by lazy {
        PagingMemoryAdapter(itemListener, spanCount)
    }
    protected abstract fun handleViewState(viewState: MemoryListViewState)


    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)
        adapter.addLoadStateListener {
            onLoadStateUpdate(it)
        }
    }

    /**
     * By default this only logs; subclasses override it to react to paging load or error states.
     */
    open fun onLoadStateUpdate(loadStates: CombinedLoadStates) {
        AiMemoryLog.info("MemoryListFragment", "onLoadStateUpdate: $loadStates")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection starts in onCreate with the fragment's own lifecycle scope rather than the
        // view's, so handleViewState can run while no view exists.
        lifecycleScope.launch {
            viewModel.getViewState().collect { viewState ->
                handleViewState(viewState)
            }
        }
    }

    companion object
}
