/*
 * Builds the main list's header rows from three flags and the operation data: an optional top-tips
 * row followed by an optional operation row. Each public setter ignores an unchanged value and
 * otherwise rebuilds the item list. The rebuilt list goes to ListAdapter only when it differs from
 * the last one submitted, and after the diff is applied headerCallback receives code 5. The tips
 * row's dismiss action comes back through hideTopTips, and binding reads the adapter's current
 * editMode and operationData rather than anything stored in the item.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.agent.operation.OperationData
import com.oplus.aimemory.business.mainpage.databinding.ItemTooltipsBinding
import com.oplus.aimemory.business.mainpage.databinding.LayoutMainOperationBinding
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil

internal class MainListHeaderAdapter(
    private val topTipsSharedPreference: SharedPreferences,
    private val headerCallback: (Int, String) -> Unit
) : ListAdapter<MainListHeaderData, RecyclerView.ViewHolder>(
    MainListHeaderDiff.callback
) {
    private var editMode = false
    /**
     * Last list handed to submitList, kept so that an equal list is not resubmitted.
     */
    private var items: List<MainListHeaderData> = emptyList()
    private var showTopTips = false
    /**
     * Defaults to true, so the operation row appears as soon as non-null operationData arrives.
     */
    private var showOperation = true
    private var operationData: OperationData? = null

    private fun hideTopTips() {
        // The tracking call runs on every dismissal, even when the tips are already hidden and the
        // setter below returns early.
        MainPageTrackUtil.trackAddDesktopIconCardExposure(false)
        setShowTopTips(false)
    }

    private fun rebuildItems() {
        // Order is fixed: tips first, then operation. For example, showTopTips=true,
        // showOperation=true and operationData=null yield one TYPE_TOP_TIPS item; each item also
        // carries the current editMode.
        val newItems = buildList {
            if (showTopTips) {
                add(MainListHeaderData(editMode, TYPE_TOP_TIPS))
            }
            if (showOperation && operationData != null) {
                add(MainListHeaderData(editMode, TYPE_OPERATION))
            }
        }
        submitItems(newItems)
    }

    private fun submitItems(newItems: List<MainListHeaderData>) {
        // List equality compares element by element through MainListHeaderData.equals, so an
        // identical rebuild neither submits nor triggers the callback.
        if (items == newItems) return
        items = newItems
        submitList(newItems) {
            // 列表提交完成
            headerCallback(5, "")
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_TOP_TIPS) {
            TopTipsViewHolder(
                ItemTooltipsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).root, topTipsSharedPreference, ::hideTopTips
            )
        } else {
            OperationViewHolder(
                LayoutMainOperationBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), headerCallback
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopTipsViewHolder) {
            holder.setEditMode(editMode)
        } else if (holder is OperationViewHolder) {
            // Operation data comes from the adapter field, so a bound row always shows the value
            // set most recently.
            holder.bind(editMode, operationData)
        }
    }

    fun setEditMode(editMode: Boolean) {
        if (this.editMode == editMode) return
        this.editMode = editMode
        rebuildItems()
    }

    fun setOperationData(data: OperationData?) {
        if (operationData == data) return
        operationData = data
        rebuildItems()
    }

    fun setShowOperation(showOperation: Boolean) {
        if (this.showOperation == showOperation) return
        this.showOperation = showOperation
        rebuildItems()
    }

    fun setShowTopTips(showTopTips: Boolean) {
        if (this.showTopTips == showTopTips) return
        this.showTopTips = showTopTips
        rebuildItems()
    }

    companion object {
        const val TYPE_TOP_TIPS = 1
        const val TYPE_OPERATION = 2
    }
}
