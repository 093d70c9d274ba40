/*
 * Shows a chat history in a RecyclerView as question rows (type 0) and answer rows (type 1),
 * followed by one footer row, and supports a multi-select mode. New data arrives through
 * updateData, which diffs it against the current list. Both view holder kinds read the shared
 * selectedKeys and the current mode when they bind. Selection keys are conversation ids with the
 * suffix removed, so a question and its answer are selected together. setMode (when the mode
 * changes), row clicks in selection mode, selectAll and clearSelection all rebind every row and
 * report the selected count and the question-row count through onItemSelectListener.
 */
package com.oplus.aimemory.business.conversation.chat

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.databinding.ChatAnswerLayoutBinding
import com.oplus.aimemory.business.conversation.databinding.ChatAskLayoutBinding
import com.oplus.aimemory.business.conversation.databinding.ChatItemBottomBinding
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.systemcore.DisplayUtils
import com.oplus.aimemory.utils.GsonUtil
import java.util.concurrent.CopyOnWriteArrayList

class ChatAdapter(
    private val onTypeClick: (index: Int, type: Int, value: String) -> Unit,
    private val clickListener: (list: List<String>, chatBean: ChatBean) -> Unit,
    private val bottomHeightCallback: () -> Int,
    private val onItemSelectListener: (Int, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds ids from toConversationId, so one key covers both the question row and the answer row
     * of a conversation. Callers remove a key before adding it so that the same key is never
     * stored twice.
     */
    val selectedKeys = CopyOnWriteArrayList<String>()

    /**
     * updateData edits this list in place. View holders read it for last-row and first-row checks,
     * so it must always match what the adapter has dispatched.
     */
    private var chatList: MutableList<ChatBean> = mutableListOf()
    /**
     * 0 is the normal mode and any other value is selection mode. Only setMode writes it, and
     * setMode also updates the selection and notifies the rows.
     */
    var mode: Int = 0
        private set

    /**
     * When empty, the reference title uses the main-screen plural. Otherwise the query is passed
     * into the title as an extra format argument.
     */
    var query: String = ""

    val isSelectionMode: Boolean
        // 是否处于多选模式
        get() = mode != 0

    override fun getItemCount(): Int {
        // The extra row is the footer, placed at position chatList.size.
        return chatList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == chatList.size) {
            // -1 marks the footer and is matched in onCreateViewHolder.
            return -1
        }
        // Type 1 creates an answer holder. Every other type falls to the question holder.
        return chatList[position].type
    }

    // 清理选择状态
    fun clearSelection() {
        selectedKeys.clear()
        // Every row checks selectedKeys during bind, so the whole range is rebound to clear
        // highlights and checkboxes.
        notifyItemRangeChanged(0, itemCount)
        onItemSelectListener(0, countUserItems())
    }

    fun countUserItems(): Int {
        // Counts only question rows. This is the total reported to onItemSelectListener; for
        // example, 3 questions and 3 answers give 3.
        return chatList.filter { it.type == 0 }.size
    }

    /**
     * The footer holder matches neither branch and needs no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AnswerViewHolder) {
            holder.bind(chatList[position], position, mode)
        } else if (holder is AskViewHolder) {
            holder.bind(chatList[position], position, mode)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -1 -> FooterViewHolder(
                ChatItemBottomBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).root
            )

            1 -> AnswerViewHolder(
                ChatAnswerLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).apply {
                    answerView.setBottomHeightCallback(bottomHeightCallback)
                })

            else -> AskViewHolder(
                ChatAskLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), { bean, isSelected ->
                    // 选择状态更新逻辑
                    val key = bean.toConversationId()
                    // Removing first keeps the list free of duplicates, so selectedKeys.size stays
                    // an accurate count when the same row is checked twice.
                    selectedKeys.removeIf { it == key }
                    if (isSelected) {
                        selectedKeys.add(key)
                    }
                    // Rebinds all rows, not just this one, so the answer row that shares the key
                    // also updates its background.
                    notifyItemRangeChanged(0, itemCount)
                    onItemSelectListener(selectedKeys.size, countUserItems())
                })
        }
    }

    // 全选
    fun selectAll() {
        selectedKeys.clear()
        // Only question rows are added. Because the keys carry no suffix, the answer rows also
        // bind as selected.
        selectedKeys.addAll(chatList.filter { it.type == 0 }.map {
            it.toConversationId()
        })
        notifyItemRangeChanged(0, itemCount)
        onItemSelectListener(countUserItems(), countUserItems())
    }

    fun updateData(newData: List<ChatBean>) {
        // The diff is computed before chatList is cleared, because the callback receives this same
        // list. dispatchUpdatesTo runs after the new items are in place, so rows rebind against
        // the new data. The footer stays last, so diff positions equal adapter positions.
        val diffResult = DiffUtil.calculateDiff(ChatBeanDiffCallback(chatList, newData))
        chatList.clear()
        chatList.addAll(newData)
        diffResult.dispatchUpdatesTo(this)
    }

    fun setMode(mode: Int, chatBean: ChatBean? = null) {
        // Setting the current mode again does nothing: no notify and no callback.
        if (mode != this.mode) {
            this.mode = mode
            if (isSelectionMode) {
                if (chatBean != null) {
                    // 进入多选模式时选中传入的条目
                    val key = chatBean.toConversationId()
                    // The row that triggered selection mode starts out selected. removeIf stops a
                    // duplicate if the key is already present.
                    selectedKeys.removeIf { it == key }
                    selectedKeys.add(key)
                }
            } else {
                // 退出多选模式，清理选择状态
                selectedKeys.clear()
            }
            notifyItemRangeChanged(0, itemCount)
            onItemSelectListener(selectedKeys.size, countUserItems())
        }
    }

    /**
     * The footer only shows its inflated layout and has no bind logic.
     */
    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class AskViewHolder(
        private val binding: ChatAskLayoutBinding,
        private val selectionListener: (ChatBean, Boolean) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bean: ChatBean, position: Int, mode: Int) {
            // Looks up the key through chatList[position], which is the same item onBindViewHolder
            // passes in as bean.
            val isSelected = selectedKeys.contains(chatList[position].toConversationId())
            binding.askText.text = bean.query
            (binding.askTextContainer.layoutParams as? RecyclerView.LayoutParams)?.apply {
                // The first row gets a 12dp top margin and every other row gets 20dp. If the
                // container's params are not RecyclerView.LayoutParams, nothing is changed and the
                // params are logged.
                if (position == 0) {
                    topMargin =
                        itemView.context.resources.getDimension(com.oplus.aimemory.base.R.dimen._12dp).toInt()
                } else {
                    topMargin =
                        itemView.context.resources.getDimension(com.oplus.aimemory.base.R.dimen._20dp).toInt()
                }
            } ?: AiMemoryLog.debugWithThrowable(
                "ChatAdapter",
                "setBottomMargin error " + binding.askTextContainer.layoutParams
            )
            // The checkbox shows only in selection mode, and its state comes from selectedKeys
            // rather than from the recycled view.
            if (this@ChatAdapter.isSelectionMode) {
                binding.checkSelection.setVisible()
                binding.checkSelection.isChecked = isSelected
            } else {
                binding.checkSelection.setGone()
            }
            // The listener is set again on each bind, so it captures the bean now shown. Outside
            // selection mode a click does nothing.
            itemView.setOnClickListener {
                if (this@ChatAdapter.isSelectionMode) {
                    // 点击事件同样切换选择
                    binding.checkSelection.toggle()
                    // toggle() runs first, so isChecked is already the new state. The adapter
                    // callback then updates selectedKeys and rebinds every row.
                    selectionListener(bean, binding.checkSelection.isChecked)
                }
            }
            itemView.setOnLongClickListener {
                AiMemoryLog.debugWithThrowable("ChatAdapter", "onItemLongClick")
                // Returning true consumes the long press, so it only logs and does not go on to a
                // click.
                true
            }
        }
    }

    inner class AnswerViewHolder(private val binding: ChatAnswerLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(bean: ChatBean, position: Int, mode: Int) {
            val isSelected = selectedKeys.contains(bean.toConversationId())
            val state = bean.answerState
            AiMemoryLog.verbose("ChatAdapter", "state:$state bean:$bean")
            // The loading animation is set to play once and is reloaded from a string resource on
            // every bind, before the state branch decides whether to show it.
            binding.answerLoading.repeatCount = 0
            binding.answerLoading.setAnimation(binding.answerLoading.context.getString(R.string.conversation_chat_answer_loading))
            updateLayout(mode, isSelected, position)
            // State 1 shows the thinking output, 0 shows the memory-search indicator, and any
            // other value shows the full answer.
            when (state) {
                1 -> showThinking()
                0 -> {
                    showFinished()
                    if (!bean.isDeep) {
                        // Answers that are not deep close the think section, which showThinking
                        // may have opened on this recycled holder.
                        binding.answerView.setIsOpenThink(false)
                    }
                }

                else -> {
                    bindAnswerContent(bean, position, mode)
                }
            }
        }

        /**
         * This flag belongs to the holder, not the item. The type-15 report fires the first time
         * this holder binds content and not when it is later rebound to another item.
         */
        private var reported: Boolean = false
        private fun bindAnswerContent(bean: ChatBean, position: Int, mode: Int) {
            // The state branches leave views in different visibility states, so a recycled holder
            // is reset before content is shown.
            resetAnswerViews()
            val referMemory = bean.referMemory
            val count = referMemory.size
            binding.answerReference.apply {
                setOnClickListener {
                    clickListener(referMemory, bean)
                }
                text = if (query.isEmpty()) {
                    context.resources.getQuantityString(
                        R.plurals.answer_title_in_main, count, count
                    )
                } else {
                    context.resources.getQuantityString(
                        R.plurals.answer_title, count, count, query
                    )
                }
            }
            if (!reported) {
                // Reports event type 15 with the bean serialized to JSON, or an empty string if
                // serialization returns null.
                onTypeClick(position, 15, GsonUtil.toJson(bean) ?: "")
                reported = true
            }
            // 参考记忆不显示箭头
            if (count == 0) {
                // With no referenced memories, the compound drawables are removed from the
                // reference label.
                binding.answerReference.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, null, null
                )
            }
            binding.answerView.setMode(mode)
            // The third argument marks the last data row, which excludes the footer. Callbacks
            // from the answer view are forwarded with this row's position.
            binding.answerView.setData(bean, position, position == chatList.size - 1) { type, value ->
                onTypeClick(position, type, value)
            }
        }

        private fun resetAnswerViews() {
            binding.answerLoading.pauseAnimation()
            binding.answerLoading.setGone()
            binding.answerReference.setVisible()
            binding.answerView.setVisible()
            binding.answerIcon.animationView?.pauseAnimation()
        }

        /**
         * The reference label's visibility is left as it is, and the answer view opens its think
         * section.
         */
        private fun showThinking() {
            binding.answerLoading.pauseAnimation()
            binding.answerLoading.setGone()
            // 思考过程直接展示
            binding.answerView.setVisible()
            binding.answerView.setIsOpenThink(true)
            binding.answerIcon.animationView?.playAnimation()
        }

        /**
         * Shows the loading indicator and the find-memory text, and hides the answer body until
         * content arrives.
         */
        private fun showFinished() {
            binding.answerLoading.resumeAnimation()
            binding.answerLoading.playAnimation()
            binding.answerLoading.setVisible()
            binding.answerReference.setVisible()
            binding.answerReference.text = DisplayUtils.getStringRes(R.string.find_memory)
            binding.answerView.setGone()
            binding.answerIcon.animationView?.resumeAnimation()
            binding.answerIcon.animationView?.playAnimation()
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        private fun updateLayout(
            mode: Int,
            isSelected: Boolean,
            position: Int
        ) {
            binding.root.apply {

                // Padding is applied only in selection mode, leaving room for the selected or
                // unselected background.
                val padding = if (isSelectionMode) {
                    itemView.context.resources.getDimensionPixelSize(R.dimen.business_conversation_chat_list_padding)
                } else {
                    0
                }
                setPadding(padding, padding, padding, padding)
            }
            // Only the last data row changes its bottom margin: the edit margin in selection mode,
            // 0 otherwise. Other rows keep their current params.
            if (position == chatList.size - 1) {
                (binding.root.layoutParams as? RecyclerView.LayoutParams)?.apply {
                    val bottomMargin = if (isSelectionMode) {
                        binding.root.context.resources.getDimensionPixelSize(
                            R.dimen.business_conversation_chat_answer_bottom_margin_edit
                        )
                    } else {
                        0
                    }
                    this.bottomMargin = bottomMargin
                }
            }
            // Selected answers use the selected drawable. Leaving selection mode removes the
            // background entirely.
            if (isSelectionMode) {
                binding.root.background = if (isSelected) {
                    itemView.context.resources.getDrawable(
                        R.drawable.bg_chat_answer_selected, itemView.context.theme
                    )
                } else {
                    itemView.context.resources.getDrawable(
                        R.drawable.bg_chat_answer_unselected, itemView.context.theme
                    )
                }
            } else {
                binding.root.background = null
            }
        }
    }

    companion object
}
