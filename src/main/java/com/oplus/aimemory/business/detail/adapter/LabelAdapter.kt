/*
 * Displays MemoryLabel chips through a diffing ListAdapter in three layouts: editable chips,
 * display-only chips in share mode, and an add-label row. Holders report taps and long presses as
 * adapter positions to two handlers, which bounds-check the position, look up the label and pass
 * its id and name to the caller's listeners. Outside edit mode a tap skips the caller and opens
 * the label screen itself, throttled by one checker shared by all holders. When attached to a
 * RecyclerView, the adapter gets MemoryDetailViewModel from the view tree's lifecycle owner and
 * drops it on detach.
 */
package com.oplus.aimemory.business.detail.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.base.openLabel
import com.oplus.aimemory.business.detail.MemoryDetailViewModel
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.databinding.ItemTagBinding
import com.oplus.aimemory.business.detail.databinding.ItemTagEditBinding
import com.oplus.aimemory.business.detail.databinding.ItemTagShareBinding
import com.oplus.aimemory.business.detail.diff.DetailItemDiffCallback
import com.oplus.aimemory.business.detail.ext.getDrawable
import com.oplus.aimemory.business.detail.ext.getString
import com.oplus.aimemory.business.detail.model.MemoryLabel
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.IntervalChecker

/**
 * Label 列表适配器
 *
 * 功能：
 * 1. 显示标签列表（支持编辑/只读模式）
 * 2. 支持添加标签按钮
 * 3. 支持标签点击和长按事件
 * 4. 支持分享模式显示
 */
@Suppress("LongParameterList")
class LabelAdapter(
    private val context: Context,
    private val editMode: Boolean = false,
    var clickListener: ((String, String) -> Unit)?,
    val longClickListener: ((String, String) -> Unit)? = { _, _ -> },
) : ListAdapter<MemoryLabel, LabelAdapter.LabelViewHolder>(DetailItemDiffCallback()),
    ShareModeTarget {

    companion object {
        private const val TAG = "LabelAdapter"
        private const val VIEW_TYPE_ITEM = 1 // 标签项
        private const val VIEW_TYPE_ADD = 10 // 添加按钮
        private const val VIEW_TYPE_SHARE = 11 // 分享模式只读项
    }

    // Null before attach, after detach, or when the view tree's owner is not a
    // ViewModelStoreOwner.
    private var viewModel: MemoryDetailViewModel? = null

    // One checker serves every editable holder, so quick taps on different chips count against the
    // same interval.
    private val clickThrottle = IntervalChecker()

    // Holders pass absoluteAdapterPosition, which is RecyclerView.NO_POSITION (-1) while a holder
    // is unbound and can be stale after a list update. Such values are only logged. In range, both
    // modes pass the label's id and name to clickListener.
    private val clickHandler: (Int) -> Unit = { position: Int ->
        if (position in 0 until itemCount) {
            val label = getItem(position)
            if (editMode) {
                clickListener?.invoke(label.id, label.name)
            } else if (position < itemCount) {
                clickListener?.invoke(label.id, label.name)
            }
        } else {
            AiMemoryLog.warn(TAG, "wrong position $position, return")
        }
    }

    // Returns true in every case, so the long press counts as handled even when the position is
    // out of range or no listener is set.
    private val longClickHandler = { position: Int ->
        if (position in 0 until itemCount) {
            val label = getItem(position)
            longClickListener?.invoke(label.id, label.name)
        }
        true
    }

    /**
     * 分享模式状态
     */
    private var shareMode = false

    val isShareMode: Boolean
        get() = shareMode

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    // Share mode overrides everything, so every row becomes a read-only chip. Otherwise a row
    // inside the list, such as position 2 of 3 labels, gets VIEW_TYPE_ITEM. VIEW_TYPE_ADD needs a
    // position at or past itemCount outside edit mode.
    override fun getItemViewType(position: Int): Int {
        return when {
            isShareMode -> VIEW_TYPE_SHARE
            editMode || position < itemCount -> VIEW_TYPE_ITEM
            else -> VIEW_TYPE_ADD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        AiMemoryLog.info(TAG, "onCreateViewHolder： viewType=$viewType")
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding = ItemTagBinding.inflate(LayoutInflater.from(context), parent, false)
                EditableLabelViewHolder(binding, editMode, clickHandler, longClickHandler)
            }

            VIEW_TYPE_SHARE -> {
                val binding = ItemTagShareBinding.inflate(LayoutInflater.from(context), parent, false)
                ReadOnlyLabelViewHolder(binding)
            }

            VIEW_TYPE_ADD -> {
                val binding = ItemTagEditBinding.inflate(LayoutInflater.from(context), parent, false)
                AddLabelViewHolder(binding, clickHandler)
            }

            else -> {
                val binding = ItemTagBinding.inflate(LayoutInflater.from(context), parent, false)
                EditableLabelViewHolder(binding, editMode, clickHandler, longClickHandler)
            }
        }
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        // The add-label holder has no label, so it is left unbound.
        when (holder) {
            is EditableLabelViewHolder -> {
                val label = getItem(position)
                holder.bind(label)
            }

            is ReadOnlyLabelViewHolder -> {
                val label = getItem(position)
                holder.bind(label)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The ViewModel is scoped to whatever owner the RecyclerView's view tree reports, so it is
        // the same instance other code gets from that owner.
        val owner: LifecycleOwner? = recyclerView.findViewTreeLifecycleOwner()
        val scope = owner as? ViewModelStoreOwner
        viewModel = scope?.let { ViewModelProvider(it).get(MemoryDetailViewModel::class.java) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewModel = null
    }

    // Only stores the flag and notifies nothing. Rows change layout when RecyclerView next asks
    // for their view type, for example on a rebind or a new list.
    override fun setShareMode(isShareMode: Boolean) {
        this.shareMode = isShareMode
    }

    /**
     * 添加标签视图持有者
     *
     * 功能：
     * - 处理"添加标签"按钮点击
     *
     * @param binding 标签添加布局的ViewBinding
     * @param listener 点击回调
     */
    class AddLabelViewHolder(private val binding: ItemTagEditBinding, private val listener: (Int) -> Unit) :
        LabelViewHolder(binding.root) {
        init {
            // A tap on the add row goes through the adapter's clickHandler with this holder's
            // position.
            binding.textViewTitle.setOnClickListener(::handleAddClick)
        }

        private fun handleAddClick(view: View) {
            listener.invoke(absoluteAdapterPosition)
        }
    }

    /**
     * 可编辑标签视图持有者
     *
     * 功能：
     * - 显示标签名称
     * - 支持编辑模式（显示删除图标）
     * - 处理标签点击和长按事件
     *
     * @param binding 标签布局的ViewBinding
     * @param editMode 是否为编辑模式
     * @param listener 点击回调
     * @param longClickListener 长按回调
     */
    inner class EditableLabelViewHolder(
        private val binding: ItemTagBinding,
        private val editMode: Boolean,
        private val listener: (Int) -> Unit,
        private val longClickListener: (Int) -> Boolean,
    ) : LabelViewHolder(binding.root) {
        /**
         * Set by bind and read by handleClick. Before the first bind it is null, and a tap outside
         * edit mode then does nothing.
         */
        private var label: MemoryLabel? = null

        init {
            binding.textViewTitle.setOnClickListener(::handleClick)
            binding.textViewTitle.setOnLongClickListener(::handleLongClick)
            // Runs once at creation, so the delete close icon stays on this holder for as long as
            // it exists. editMode is fixed by the adapter constructor.
            if (editMode) {
                binding.textViewTitle.closeIcon = getDrawable(R.drawable.ic_label_edit_delete)
                binding.textViewTitle.chipDrawable?.setCloseIconVisible(true, false)
                binding.textViewTitle.isCloseIconVisible = true
            }
        }

        private fun handleClick(view: View) {
            // In edit mode the tap goes to the caller with no throttle. Otherwise a tap inside the
            // interval is dropped; an accepted tap restarts the interval, is tracked with the text
            // "#name", and opens the label screen from the host Activity with
            // "memoryDetailFragment" as the source. A non-Activity context ends it silently.
            if (editMode) {
                listener.invoke(absoluteAdapterPosition)
            } else {
                if (!clickThrottle.isIntervalPassed()) {
                    return
                }
                clickThrottle.reset()
                val label = label ?: return
                DetailTrackUtils.trackViewClick(view, getString(R.string.track_md_summary_label_click, "#${label.name}"))
                val activity = view.context as? Activity ?: return
                activity.openLabel(label.id, label.name, "memoryDetailFragment")
            }
        }

        private fun handleLongClick(view: View): Boolean {
            // Long presses reach the caller only outside edit mode. Returning true consumes the
            // event, so Android does not also fire a click.
            if (!editMode) {
                longClickListener.invoke(absoluteAdapterPosition)
            }
            return true
        }

        /**
         * 绑定标签名称
         *
         * @param label 标签
         */
        fun bind(label: MemoryLabel) {
            // Stored so that a later tap knows which label to open.
            this.label = label
            binding.textViewTitle.text = getString(R.string.text_tag_template, label.name)
        }
    }

    /**
     * 标签视图持有者基类
     *
     * 功能：
     * - 标签列表项的基础结构
     * - 所有标签ViewHolder的父类
     */
    abstract class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 只读标签视图持有者（用于分享模式）
     */
    class ReadOnlyLabelViewHolder(private val binding: ItemTagShareBinding) : LabelViewHolder(binding.root) {
        /**
         * Share-mode chips get text only and no listeners, so they ignore taps.
         */
        fun bind(label: MemoryLabel) {
            binding.text.text = getString(R.string.text_tag_template, label.name)
        }
    }
}
