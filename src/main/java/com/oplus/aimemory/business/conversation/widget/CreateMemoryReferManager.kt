/*
 * Shows one bottom-sheet panel listing the memories a conversation refers to, and opens a memory's
 * detail page when a row is tapped. The object keeps the dialog, its view binding and the list
 * adapter as shared state. The first show() builds all three; while the dialog reference is
 * non-null, later calls only swap the adapter's data. A row tap goes from the adapter to
 * onItemClicked, which calls the caller's callback and then go2MemoryDetail. That method loads the
 * memory on an IO coroutine and switches to the main thread to toast or navigate. release() must
 * clear the state before a new panel can be built.
 */
package com.oplus.aimemory.business.conversation.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem.OnMenuItemClickListener
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.coroutines.Dispatchers
import androidx.appcompat.content.res.AppCompatResources
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.databinding.LayoutPanelRelationMemoryBinding
import com.oplus.aimemory.business.conversation.widget.ReferMemoryAdapter.ReferMemory
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.widget.ToastUtil
import kotlinx.coroutines.launch

 object CreateMemoryReferManager {
    /**
     * Non-null from the first show() until release(); its presence is what makes show() refresh
     * the rows instead of rebuilding the panel.
     */
    private var dialog: COUIBottomSheetDialog? = null
    private var adapter: ReferMemoryAdapter? = null
    private var binding: LayoutPanelRelationMemoryBinding? = null
    private var dimenSize = -1
    /**
     * Locks the sheet at its shown height. It turns off the behavior's dragging, collapses the
     * drag handle's layout to zero height and zero top margin, and writes the params back so the
     * change is applied. Does nothing for a null dialog.
     */
    private fun disableDragging(bottomSheetDialog: COUIBottomSheetDialog?) {
        if (bottomSheetDialog == null) return
        bottomSheetDialog.behavior.isDraggable = false
        (bottomSheetDialog.dragableLinearLayout.drawLayout.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.height = 0
            it.topMargin = 0
            bottomSheetDialog.dragableLinearLayout.drawLayout.layoutParams = it
        }
    }

    fun show(
        fragment: Fragment,
        sessionId: String,
        data: List<ReferMemory>,
        onMenuItemClickListener: OnMenuItemClickListener,
        onItemClick: (memoryId: String, index: Int) -> Unit,
        onDismiss: () -> Unit,
    ) {
        // A panel already exists, so only the rows change. The fragment, sessionId and callbacks
        // passed now are ignored, and those captured by the first call stay in use.
        if (dialog != null) {
            refreshData(data)
            return
        }
        val context = fragment.requireContext()
        dimenSize = context.getResources().getDimension(BaseR.dimen._16dp).toInt();
        binding = LayoutPanelRelationMemoryBinding.inflate(LayoutInflater.from(context))
        dialog = COUIBottomSheetDialog(context, R.style.relation_memory_dialog_panel)
        // binding was assigned just above, so the non-null assertion holds here.
        dialog?.setContentView(binding!!.root)
        setupView(context, onMenuItemClickListener, data) { memoryId: String, index: Int ->
            onItemClicked(onItemClick, sessionId, fragment, memoryId, index)
        }
        dialog?.setPanelBackground(AppCompatResources.getDrawable(context, R.drawable.bg_memory_relation_panel))
        dialog?.show()
        // The listener only forwards to the caller's onDismiss and does not clear the stored
        // dialog, so show() keeps refreshing the old dialog until release() runs.
        dialog?.setOnDismissListener { onDismissed(onDismiss, it) }
        disableDragging(dialog)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Drops the references without dismissing anything; after this, the next show() builds a fresh
     * dialog, binding and adapter.
     */
    fun release() {
        dialog = null
        adapter = null
        binding = null
    }

    /**
     * Does nothing while no adapter exists.
     */
    private fun refreshData(data: List<ReferMemory>) {
        adapter?.updateItems(data)
    }

    private fun onDismissed(onDismiss: () -> Unit, dialogInterface: DialogInterface) {
        onDismiss()
    }

    /**
     * The caller hears of the tap, with the row's memoryId and zero-based index, before navigation
     * starts.
     */
    private fun onItemClicked(
        onItemClick: (memoryId: String, index: Int) -> Unit,
        sessionId: String,
        fragment: Fragment,
        memoryId: String,
        index: Int,
    ) {
        onItemClick(memoryId, index)
        go2MemoryDetail(memoryId, sessionId, fragment)
    }

    /**
     * Dereferences binding with !!, so binding must already be inflated, as show() does before
     * calling this.
     */
    private fun setupView(
        context: Context,
        menuListener: OnMenuItemClickListener,
        data: List<ReferMemory>,
        onItemClick: (memoryId: String, index: Int) -> Unit,
    ) {
        setupToolbar(context, menuListener)
        binding!!.rvRelationMemory.apply {
            layoutManager = LinearLayoutManager(context)
        }
        // Stored in the object so refreshData can later replace its items.
        adapter = ReferMemoryAdapter(data, onItemClick)
        binding!!.rvRelationMemory.adapter = adapter
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
        }
        FlexboxItemDecoration(context).apply {
            setDrawable(GradientDrawable().apply {
                setSize(dimenSize, dimenSize)
            })
            setOrientation(FlexboxItemDecoration.HORIZONTAL)
        }
    }

    /**
     * Wires the close menu item to the caller's listener and sets the panel title; skipped if
     * binding or its toolbar is null.
     */
    private fun setupToolbar(context: Context, menuListener: OnMenuItemClickListener) {
        binding?.also { itemBinding ->
            itemBinding.toolbar?.also {
                it.menu.findItem(R.id.action_close).setOnMenuItemClickListener(menuListener)
                it.title = context.getString(R.string.refer_memory)
            }
        }
    }

    /**
     * Opens a memory's detail page, both from panel taps and from direct calls. The lookup runs on
     * Dispatchers.IO, and all UI work is re-posted to Dispatchers.Main. A missing record and a
     * record flagged deleted both end in the same deleted-memory toast.
     */
    @JvmStatic
    fun go2MemoryDetail(memoryId: String, sessionId: String, fragment: Fragment) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            val memory = MemoryRepository.getInstance(AppContextHolder.context).getMemoryWithDetails(memoryId)
            if (memory != null) {
                AppCoroutineScope.launch(Dispatchers.Main) {
                    if (memory.memory.deleted) {
                        ToastUtil.showShortResToast(R.string.toast_memory_deleted)
                    } else {
                        val bundle = Bundle().apply {
                            // The tag joins the session id: sessionId "s1" gives
                            // "conversation-s1".
                            putString("fromType", String.format("conversation-%s", sessionId))
                        }
                        fragment.openDetail(memoryId, bundle)
                    }
                }
            } else {
                AppCoroutineScope.launch(Dispatchers.Main) {
                    ToastUtil.showShortResToast(com.oplus.aimemory.business.conversation.R.string.toast_memory_deleted)
                }
            }
        }
    }
}
