/*
 * Presents a recommended-collection stack as a single adapter row, built from the constructor's
 * StackLayoutData, no matter how many paged items the PagingDataAdapter holds. Full binds pass
 * that data and a first-bind flag to the holder. Partial binds read a Pair payload that carries
 * replacement layout data and a string. The flag is true only for the very first bind through
 * either path.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagingDataAdapter
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.databinding.RecommendCollectionBinding
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 推荐收藏列表适配器
 */
class RecommendStackAdapter(
    private val stackLayoutData: StackLayoutData,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val scrollToTop: () -> Unit
) : PagingDataAdapter<MemoryCollectionUIModel, RecommendCollectionViewHolder>(CollectionDiffCallback()) {

    /**
     * 标记第一次绑定，初始创建的只有一个卡片
     */
    private var firstBind = true

    override fun getItemCount(): Int {
        // The count is fixed at 1, so loaded paged items never add rows; the holder draws
        // everything from the layout data.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendCollectionViewHolder {
        return RecommendCollectionViewHolder(
            RecommendCollectionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            lifecycleScope,
            scrollToTop
        )
    }

    override fun onBindViewHolder(holder: RecommendCollectionViewHolder, position: Int) {
        holder.bind(stackLayoutData, firstBind)
        firstBind = false
    }

    override fun onBindViewHolder(
        holder: RecommendCollectionViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        AiMemoryLog.info("RecommendCollectionStackLayoutAdapter", "onBindViewHolder payloads $payloads")
        // 如果没有payload，执行全量绑定
        if (payloads.isNotEmpty()) {
            // Only the first payload is read; if it is not a Pair the call does nothing, and
            // components of the wrong type reach updateData as null.
            val payload = payloads[0] as? Pair<*, *>
            payload?.let {
                // 使用payload中的数据
                holder.updateData(payload.first as? StackLayoutData, payload.second as? String, firstBind)
            }
        } else {
            // 全量绑定
            super.onBindViewHolder(holder, position, payloads)
        }
        // For example, if the first bind arrives as a payload update, updateData sees firstBind
        // true and every later bind sees false. A later full bind still passes the constructor's
        // stackLayoutData, since payload data is not stored here.
        firstBind = false
    }

    override fun toString(): String {
        return "RecommendCollectionStackLayoutAdapter(stackLayoutData=$stackLayoutData)"
    }
}
