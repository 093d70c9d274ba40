/*
 * A rename bottom sheet that shows itself when constructed. The init block lays out the panel,
 * fills in the current title with the cursor at its end, and wires the clear icon and a text
 * watcher. setupToolbar routes cancel to dismiss and complete to complete, which checks the
 * trimmed input before calling onTitleChanged.
 */
package com.oplus.aimemory.business.detail.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.LayoutRenameCollectionDialogBinding
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.gone
import com.oplus.aimemory.ext.visible
import kotlinx.coroutines.CoroutineScope

/**
 * Bottom sheet to rename a collection: an input holding the current title, a clear icon, and a
 * toolbar with cancel and complete. Complete hands the trimmed new title to onTitleChanged (the
 * caller saves it) and closes the sheet; an empty or unchanged title keeps it open with a tip.
 * Like EditCollectionRuleDialog, the dialog shows itself on construction.
 */
class RenameCollectionDialog(
    context: Context,
    private val scope: CoroutineScope,
    private val collectId: String,
    private val collectionTitle: String?,
    themeResId: Int = R.style.detail_edit_memory_collection_panel,
    private val onTitleChanged: (String) -> Unit,
) : COUIBottomSheetDialog(context, themeResId) {

    private val binding = LayoutRenameCollectionDialogBinding.inflate(LayoutInflater.from(context))

    init {
        // Content is set before show, so the sheet opens with its layout.
        setContentView(binding.root)
        show()
        setPanelBackground(ContextCompat.getDrawable(context, R.drawable.bg_edit_collection_panel))
        binding.loadingLayout.gone()
        binding.tvTip.gone()
        binding.inputView.setText(collectionTitle.orEmpty())
        // The cursor goes to the end of the filled-in title, and a null title gives 0.
        binding.inputView.setSelection(binding.inputView.text?.length ?: 0)
        binding.deleteIcon.setOnClickListener { binding.inputView.setText("") }
        // The watcher is added after the title is filled in, so it does not run for the initial
        // title.
        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any edit clears a shown tip, and the clear icon shows only while there is text.
                binding.tvTip.gone()
                if (s.isNullOrEmpty()) binding.deleteIcon.gone() else binding.deleteIcon.visible()
            }
        })
        setupToolbar()
    }

    private fun setupToolbar() {
        val listener = MenuItem.OnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_cancel -> dismiss()
                R.id.action_complete -> complete()
            }
            // Returns true for every item, so the clicks are consumed.
            true
        }
        binding.toolbar.apply {
            title = context.getString(R.string.detail_menu_rename_collection)
            // Missing menu items are skipped by the safe call.
            menu.findItem(R.id.action_cancel)?.setOnMenuItemClickListener(listener)
            menu.findItem(R.id.action_complete)?.setOnMenuItemClickListener(listener)
        }
    }

    private fun complete() {
        // For example, "  Trip  " becomes "Trip", and whitespace alone becomes empty, which shows
        // the empty tip.
        val title = binding.inputView.text?.toString()?.trim().orEmpty()
        AiMemoryLog.info(TAG, "rename collection $collectId to $title")
        when {
            title.isEmpty() -> showTip(R.string.text_collection_rename_empty)
            // An unchanged title closes the sheet without calling onTitleChanged. A null
            // collectionTitle never matches, because the title is non-empty here.
            title == collectionTitle -> dismiss()
            else -> {
                onTitleChanged(title)
                dismiss()
            }
        }
    }

    private fun showTip(resId: Int) {
        binding.tvTip.text = context.getString(resId)
        binding.tvTip.visible()
    }

    companion object {
        private const val TAG = "RenameCollectionDialog"
    }
}
