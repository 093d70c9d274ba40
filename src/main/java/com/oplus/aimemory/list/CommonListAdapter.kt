/*
 * Shows memory records in a list with two row layouts and supports multi-selection in edit mode.
 * Each record's image count decides its view type, which in turn picks the layout and the
 * CommonListViewHolder bind method. Selection lives in the items list of a fragment-scoped
 * MemorySelectionViewModel. updateSelection, setEditMode and the selection getters all work on
 * that shared list. Optional keyword strings are looked up by row position during binding.
 */
package com.oplus.aimemory.list

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.oplus.aimemory.base.adapter.BaseViewHolder
import com.oplus.aimemory.base.adapter.ViewTypeAdapter
import com.oplus.aimemory.business.mainpage.ModelViewType
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.list.listener.MemoryItemListener
import com.oplus.aimemory.list.vm.MemorySelectionViewModel
import kotlinx.coroutines.MainScope

class CommonListAdapter(
    list: List<MemoryCoreField>, private val fragment: Fragment, private var editMode: Boolean = false
) : ViewTypeAdapter<MemoryCoreField>(list.toMutableList(), fragment.requireContext()) {

    companion object {}

    private val context: Context = fragment.requireContext()
    /**
     * This is indexed by adapter position during binding, so a non-null list needs at least as
     * many entries as there are rows.
     */
    private var keywordsIndex: List<String>? = null
    /**
     * Scoped to the fragment, so the selection is held by the view model rather than by this
     * adapter instance.
     */
    private val viewModel = ViewModelProvider(fragment).get(MemorySelectionViewModel::class.java)
    /**
     * Read only when holders are created, so holders made before setListener get null.
     */
    private var itemListener: MemoryItemListener? = null

    override fun bindData(
        holder: BaseViewHolder, t: MemoryCoreField, position: Int, viewType: Int
    ) {
        // Only these two view types are bound; getViewTypeFor never returns any other type.
        if (viewType == ModelViewType.MEDIA_TEXT_VIEW_TYPE.ordinal) {
            (holder as CommonListViewHolder).bindMemoryTextItem(
                context, keywordsIndex?.get(position), t, viewModel.items.contains(t), editMode,
                position
            )
        } else if (viewType == ModelViewType.MEDIA_SINGLE_IMAGE_TYPE.ordinal) {
            (holder as CommonListViewHolder).bindMemoryItem(
                context, keywordsIndex?.get(position), t, viewModel.items.contains(t), editMode,
                position
            )
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CommonListViewHolder.FACTORY.create(
            getLayoutRes(viewType),
            parent,
            context,
            itemListener
        )
    }

    override fun resolveItemViewType(position: Int, t: MemoryCoreField): Int {
        return getViewTypeFor(t)
    }

    override fun resolveLayoutRes(viewType: Int): Int {
        return if (viewType == ModelViewType.MEDIA_TEXT_VIEW_TYPE.ordinal) {
            R.layout.search_model_item_text
        } else if (viewType == ModelViewType.MEDIA_SINGLE_IMAGE_TYPE.ordinal) {
            R.layout.search_model_single_image
        } else {
            // Any other view type falls back to the text layout.
            R.layout.search_model_item_text
        }
    }

    fun getItemAt(position: Int): MemoryCoreField {
        return list[position]
    }

    private fun getViewTypeFor(t: MemoryCoreField): Int {
        // Example: 0 images gives the text row, 1 gives the single-image row, and 3 falls back to
        // the text row.
        return when (t.imageList.size) {
            0 -> ModelViewType.MEDIA_TEXT_VIEW_TYPE.ordinal
            1 -> ModelViewType.MEDIA_SINGLE_IMAGE_TYPE.ordinal
            else -> ModelViewType.MEDIA_TEXT_VIEW_TYPE.ordinal
        }
    }

    fun getSelectedItems(): List<MemoryCoreField> {
        return viewModel.items
    }

    fun getSelectedIds(): List<String> {
        val oneIds = mutableListOf<String>()
        viewModel.items.forEach {
            // The ids come out in the same order as the selection list.
            oneIds.add(it.memoryId)
        }
        return oneIds

    }


    fun updateSelection(
        memoryItem: MemoryCoreField, selected: Boolean
    ): List<MemoryCoreField> {
        if (selected) {
            viewModel.items.add(memoryItem)
        } else {
            viewModel.items.remove(memoryItem)
        }
        // Returns the view model's own list object, the same one read by bindData.
        return viewModel.items
    }

    fun setData(data: List<MemoryCoreField>) {
        // Keywords are dropped because their positions would no longer match the new rows.
        keywordsIndex = null
        list = data.toMutableList()
        notifyDataSetChanged()
    }

    fun setKeyWordData(keywordsIndex: List<String>?, list: Collection<MemoryCoreField>) {
        // The keywords and the data are set together in a task posted to the main thread, so until
        // it runs, binding still sees the old state.
        MainScope().launch(Dispatchers.Main) {
            this@CommonListAdapter.keywordsIndex = keywordsIndex
            replaceData(list)
        }
    }

    fun setListener(listenerImpl: MemoryItemListener) {
        this.itemListener = listenerImpl
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // Leaving edit mode clears the selection; entering it keeps any existing selection.
        if (!this.editMode) {
            viewModel.items.clear()
        }
        // The listener hears about the current selection on every mode change, with -1 as the
        // position.
        itemListener?.onItemsInserted(viewModel.items, -1)
        notifyDataSetChanged()
    }
}
