/*
 * Drives a single-row RecyclerView header above a memory list, showing one of four layouts picked
 * by an integer type: a tag title with a total count, a source app with its icon and count, a
 * deleted notice, or a header with description, conversation entry and memory summary card. Each
 * setter stores one or more fields and calls notifyItemChanged(0); onBindViewHolder then packs
 * every field into an ItemData snapshot and hands it to the holder, which rebuilds the views. Only
 * setExtractInfo sends the "updateExtract" payload, which decides whether the summary's
 * needEraseAnimation flag survives the rebind.
 */
package com.oplus.aimemory.business.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.base.AppIconLoader
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.ItemMemoryHeaderBinding
import com.oplus.aimemory.business.detail.ext.context
import com.oplus.aimemory.business.detail.ext.getDimension
import com.oplus.aimemory.business.detail.ext.getString
import com.oplus.aimemory.business.detail.utils.CollectionDetailTrackUtils
import com.oplus.aimemory.db.bean.collect.CollectionSummary.ExtractInfoData
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.update.conversation.ConversationConfig

/**
 * Holds the header state itself instead of a list, so callers can update fields one at a time in
 * any order and each change redraws the one row.
 */
class MemoryListHeaderAdapter :
    RecyclerView.Adapter<MemoryListHeaderAdapter.HeaderViewHolder>() {
    /**
     * 列表内容展示类型，是否为app来源、头部内容、标签内容
     */
    var type: Int = 1
        /**
         * Read by bind as 1 tag, 2 source app, 3 deleted, 4 header; any other value matches no
         * branch and leaves the views as the previous bind left them.
         */
        private set

    /**
     * 标题
     */
    var title: String = ""
        private set

    /**
     * 来源应用包名，用于加载应用图标
     */
    private var sourcePkg: String? = null

    /**
     * 描述
     */
    private var desc = ""

    /**
     * Total memory count. It feeds the plural text for types 1 and 2, and decides whether the
     * conversation entry shows and what openPage is told.
     */
    private var count = 0

    /**
     * Passed to the conversation page and tracking calls, not shown in any view.
     */
    private var sourceId = ""

    /**
     * 是否编辑模式
     */
    private var isEditMode = false

    /**
     * 回忆详情
     */
    private var extractInfoData: ExtractInfoData? = null

    /**
     * Inflates the header layout without attaching it, since RecyclerView adds the view to parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        return HeaderViewHolder(
            ItemMemoryHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    /**
     * The header is always exactly one row, which is why every setter targets position 0.
     */
    override fun getItemCount(): Int {
        return 1
    }


    /**
     * Builds a fresh snapshot from the current fields, so a bind reflects every setter called
     * before it no matter which one triggered it.
     */
    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        val itemData = ItemData(type, title, count, sourcePkg, desc, isEditMode, sourceId, extractInfoData)
        AiMemoryLog.debugWithThrowable(TAG, "itemData.count:${itemData.count}")
        holder.bind(itemData)
    }

    /**
     * The payload path still does a full bind, because super forwards to the two-argument
     * onBindViewHolder; its only job is to manage the animation flag first.
     */
    override fun onBindViewHolder(
        holder: HeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any bind not caused by setExtractInfo, for example an edit-mode toggle with payloads []
        // or a title change, clears needEraseAnimation so the summary does not replay the erase
        // effect. A bind whose first payload is "updateExtract" keeps the flag as setExtractInfo
        // supplied it.
        if (payloads.isEmpty() || payloads[0] != "updateExtract") {
            // This mutates the shared ExtractInfoData object, so the caller sees the flag change
            // too.
            extractInfoData?.needEraseAnimation = false
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * 在编辑状态下会变更item的透明度，退出编辑状态后恢复
     */
    fun setEditMode(isEditMode: Boolean) {
        // Only type 4 reads this flag; other types ignore it.
        this.isEditMode = isEditMode
        notifyItemChanged(0)
    }

    /**
     * 更新回忆信息并局部刷新
     */
    fun setExtractInfo(extractInfoData: ExtractInfoData?) {
        this.extractInfoData = extractInfoData
        // The payload is what stops the overridden onBindViewHolder from clearing
        // needEraseAnimation on this update.
        notifyItemChanged(0, "updateExtract")
    }

    /**
     * 更新回忆总数
     */
    fun setCount(type: Int, count: Int) {
        // Type and count change together so the plural text and entry visibility are bound from
        // one consistent pair.
        this.type = type
        this.count = count
        notifyItemChanged(0)
    }

    fun setType(type: Int) {
        this.type = type
        notifyItemChanged(0)
    }

    /**
     * 更新标题
     */
    fun setTitle(title: String) {
        this.title = title
        notifyItemChanged(0)
    }

    /**
     * 更新标题和描述
     */
    fun setTitleAndDesc(title: String, desc: String) {
        this.title = title
        this.desc = desc
        notifyItemChanged(0)
    }

    /**
     * 设置包名，用于显示应用图标
     */
    fun setSourcePkg(type: Int, sourcePkg: String) {
        // The icon is loaded from this package only when type is 2.
        this.type = type
        this.sourcePkg = sourcePkg
        notifyItemChanged(0)
    }

    /**
     * 设置应用名
     */
    fun setAppName(type: Int, appName: String) {
        // App name and label name both go into title; types 1 and 2 display it differently (type 1
        // wraps it in the tag template).
        this.type = type
        this.title = appName
        notifyItemChanged(0)
    }

    /**
     * 设置标签名
     */
    fun setLabel(type: Int, labelName: String) {
        this.type = type
        this.title = labelName
        notifyItemChanged(0)
    }

    fun setSourceId(sourceId: String) {
        this.sourceId = sourceId
        notifyItemChanged(0)
    }
    /**
     * @param onAnimating 动画过程中的回调
     * @param onAnimationEnd 动画结束的回调
     */
    data class ItemData(
        val type: Int,
        val title: String,
        val count: Int,
        val sourcePkg: String? = null,
        val desc: String? = null,
        val isEditMode: Boolean = false,
        val sourceId: String,
        val extractInfoData: ExtractInfoData? = null,
        val onAnimating: (() -> Unit)? = null,
        val onAnimationEnd: (() -> Unit)? = null,
    )

    /**
     * Keeps the last bound ItemData so the conversation callback can use fresher data than the
     * snapshot it captured.
     */
    class HeaderViewHolder(private val binding: ItemMemoryHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var itemData: ItemData? = null

        /**
         * Each branch sets visibility for the views it uses. Branches 1 and 2 never touch
         * textDelete, and only branch 3 hides textTitle and textDesc.
         */
        fun bind(itemData: ItemData) {
            this.itemData = itemData
            when (itemData.type) {
                // 标签：标题套用标签模板并显示总数
                1 -> {
                    binding.imageIcon.setGone()
                    // The same count is passed as quantity and as the format argument, so 1
                    // selects the singular form and e.g. 5 the plural with "5" inserted.
                    binding.textTitle.text = getString(R.string.text_tag_template, itemData.title)
                    binding.textDesc.text =
                        context.resources.getQuantityString(
                            R.plurals.memory_tips_total_count,
                            itemData.count,
                            itemData.count
                        )
                    binding.enterConversation.setGone()
                }

                // 来源应用：加载应用图标并显示总数
                2 -> {
                    // The icon stays hidden when no bitmap is returned, so a missing or unknown
                    // package leaves no empty gap.
                    AppIconLoader.loadAppIcon(itemData.sourcePkg) { bitmap ->
                        if (bitmap != null) {
                            binding.imageIcon.setVisible()
                            binding.imageIcon.setImageBitmap(bitmap)
                        } else {
                            binding.imageIcon.setGone()
                        }
                    }
                    binding.textTitle.text = itemData.title
                    binding.textDesc.text = context.resources.getQuantityString(
                        R.plurals.memory_tips_total_count,
                        itemData.count,
                        itemData.count
                    )
                    binding.enterConversation.setGone()
                }

                // 已删除：仅显示删除提示
                3 -> {
                    binding.imageIcon.setGone()
                    binding.textTitle.setGone()
                    binding.textDesc.setGone()
                    binding.textDelete.text = getString(R.string.memory_tips_deleted)
                    binding.textDelete.setVisible()
                    binding.enterConversation.setGone()
                }

                // 头部：显示标题、描述、对话入口和回忆信息
                4 -> {
                    binding.imageIcon.setGone()
                    binding.textTitle.text = itemData.title
                    binding.textDesc.text = itemData.desc
                    binding.textDelete.setGone()
                    // In edit mode the entry is dimmed and its click cleared, and
                    // bindConversationEntry is skipped, so visibility, text and padding stay as
                    // the last non-edit bind set them.
                    if (itemData.isEditMode) {
                        binding.enterConversation.alpha = 0.26f
                        binding.enterConversation.setOnClickListener(null)
                    } else {
                        binding.enterConversation.alpha = 1.0f
                        bindConversationEntry(itemData)
                    }
                    // When no summary was supplied, the data the card already holds is reused, so
                    // a rebind triggered by another setter does not hide a summary shown earlier.
                    val extractInfoData = itemData.extractInfoData ?: binding.memoryExtract.getExtractData()
                    if (extractInfoData == null) {
                        binding.memoryExtract.setGone()
                    } else {
                        binding.memoryExtract.setVisible()
                        binding.memoryExtract.updateSummaryData(extractInfoData)
                    }
                }
            }
        }

        private fun bindConversationEntry(itemData: ItemData) {
            // Header row margin is reset to 0 only when the params are RecyclerView's type;
            // otherwise it is just logged.
            val params = binding.container.layoutParams as? RecyclerView.LayoutParams
            if (params != null) {
                params.bottomMargin = 0
            } else {
                AiMemoryLog.debugWithThrowable(
                    TAG,
                    "setBottomMargin error ${binding.container.layoutParams}"
                )
            }
            AiMemoryLog.debugWithThrowable(TAG, "outside：${itemData.count}")
            // Shown before the lookup answers; the callback may hide it again.
            binding.enterConversation.isVisible = true
            Router.getService<ConversationApi>().getLastConversation(itemData.title) { sessionId, query ->
                // 回调返回时优先使用当前绑定的数据
                val data = this@HeaderViewHolder.itemData ?: itemData
                binding.enterConversation.setOnClickListener {
                    Router.getService<ConversationApi>().apply {
                        openPage(
                            binding.root.context, data.sourceId, data.title, sessionId,
                            data.count <= 0
                        )
                        CollectionDetailTrackUtils.trackResourceClick(
                            "dialogCard",
                            if (query.isEmpty()) CollectionDetailTrackUtils.createSessionResource else CollectionDetailTrackUtils.continueSessionResource,
                            CollectionDetailTrackUtils.AdditionalInfo(data.sourceId, data.title)
                        )
                    }
                }
                val margin12Px = getDimension(BaseR.dimen._12dp).toInt()
                val margin8Px = (getDimension(BaseR.dimen._8dp)).toInt()
                // Two layouts: no previous conversation gives a compact pill (radius 22dp, padding
                // 12/8/8/8dp, info row hidden); a previous one gives a card with radius 14dp, 12dp
                // padding on all sides and the last query shown.
                if (query.isEmpty()) {
                    AiMemoryLog.debugWithThrowable(TAG, "inside：${data.count}")
                    // Hidden when count is 0 or below or the conversation config is disabled; e.g.
                    // count 4 with config enabled stays visible.
                    binding.enterConversation.isVisible =
                        !(data.count <= 0 || !ConversationConfig.getEntity().enable)
                    // Exposure is tracked only when the entry actually ends up visible.
                    if (binding.enterConversation.isVisible) {
                        trackExposure(false, data)
                    }
                    binding.containerInfo.setGone()
                    binding.enterConversationContainer.radius =
                        getDimension(BaseR.dimen._22dp)
                    binding.enterConversation.setPadding(
                        margin12Px, margin8Px,
                        margin8Px, margin8Px
                    )
                    binding.enterConversation.setBackgroundResource(R.drawable.bg_conversation_enter_gradient_single_scale)
                    binding.conversationWithMe.text = getString(R.string.conversation_with_me)
                    binding.conversationEnterTips.text =
                        getString(BaseR.string.conversation_now)
                } else {
                    // With a previous conversation the entry shows regardless of count or config.
                    binding.enterConversation.isVisible = true
                    trackExposure(true, data)
                    binding.enterConversationContainer.radius =
                        getDimension(BaseR.dimen._14dp)
                    binding.containerInfo.setVisible()
                    binding.enterConversation.setPadding(
                        margin12Px, margin12Px, margin12Px,
                        margin12Px
                    )
                    binding.enterConversation.setBackgroundResource(R.drawable.bg_conversation_enter_gradient_multi_scale)
                    binding.conversationWithMe.text = getString(R.string.last_conversation)
                    binding.conversationEnterTips.text =
                        getString(R.string.conversation_continue)
                    binding.info.text = query
                }
            }
        }

        /**
         * Sends one card exposure tagged with exactly one resource: create-session when isContinue
         * is false, continue-session when true.
         */
        private fun trackExposure(isContinue: Boolean, itemData: ItemData) {
            CollectionDetailTrackUtils.trackCardExposure(
                "dialogCard",
                CollectionDetailTrackUtils.AdditionalInfo(itemData.sourceId, itemData.title),
            ) {
                if (!isContinue) {
                    add(CollectionDetailTrackUtils.createSessionResource)
                } else {
                    add(CollectionDetailTrackUtils.continueSessionResource)
                }
            }
        }
    }

    companion object {
        private const val TAG = "MemoryListHeaderAdapter"
    }
}
