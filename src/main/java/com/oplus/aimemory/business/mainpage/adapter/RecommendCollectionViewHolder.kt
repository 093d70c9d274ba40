/*
 * Binds the recommended-collections header card, a stack layout that shows the collection adapter
 * either collapsed or expanded, under a title that carries the card count. bind sets up the whole
 * card, while updateData only refreshes the cards and removes one by tag, and falls back to bind
 * when no tag is given. Tapping the card toggles the stack, scrolls the list to the top and
 * reports which collections are now visible.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.adapter.collection.CollectionRecommendAdapter
import com.oplus.aimemory.business.mainpage.data.RecommendCollectionTrackData
import com.oplus.aimemory.business.mainpage.databinding.RecommendCollectionBinding
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.business.mainpage.widget.CollapseExpandLayout
import com.oplus.aimemory.debug.AiMemoryLog

class RecommendCollectionViewHolder(
    private val binding: RecommendCollectionBinding,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val scrollToTop: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var stackData: StackLayoutData? = null

    /**
     * 绑定数据到 ViewHolder
     *
     * @param data 用于设置的数据
     */
    fun bind(data: StackLayoutData?, isFirstBind: Boolean) {
        if (data == null) {
            AiMemoryLog.error(TAG, "bind data==null")
            return
        }
        stackData = data
        //防止刷新会刷掉外面设置的展开or收起状态
        var expandState = binding.stackLayout.status

        binding.stackLayout.setAdapter(data.adapter)
        // Only the first bind picks a default: a single card opens expanded and more cards start
        // collapsed; later binds keep whatever status the layout already had.
        if (isFirstBind) {
            expandState = if (data.adapter.itemCount == 1) CollapseExpandLayout.STATUS_EXPANDED else CollapseExpandLayout.STATUS_COLLAPSED
        }
        binding.stackLayout.setStatus(expandState)
        binding.stackLayout.setLifecycleCoroutineScope(lifecycleCoroutineScope)
        AiMemoryLog.info(
            TAG,
            "bind  setStatus ${binding.stackLayout.status}"
        )

        // The listener is replaced on each bind so that it captures the latest data.
        binding.root.setOnClickListener {
            onStackClick(data, this, binding, it)
        }

        updateTitle(data.adapter.itemCount, binding)
        scrollToTop()
    }

    /**
     * 更新数据
     *
     * @param viewTag 视图用来区分更新还是重新绑定
     */
    fun updateData(data: StackLayoutData?, viewTag: String?, isFirstBind: Boolean) {
        if (data == null) {
            AiMemoryLog.error(TAG, "updateData data==null")
            return
        }
        // Without a tag there is no card to remove, so the whole card is rebound instead.
        if (viewTag == null) {
            AiMemoryLog.error(TAG, "updateData viewTag==null")
            bind(data, isFirstBind)
            return
        }

        binding.stackLayout.refreshCards(data.adapter)
        // The title is set right after the refresh and again through refreshCount when removeCard
        // calls back, each time using the adapter's count at that moment.
        binding.stackLayout.removeCard(viewTag) { refreshCount(this, data, binding) }

        updateTitle(data.adapter.itemCount, binding)
    }

    private fun updateTitle(count: Int, binding: RecommendCollectionBinding) {
        val title = binding.root.context.getString(R.string.collect_recommend_title)
        // The count shows only for two or more cards: with title T and 3 cards it reads T(3), or
        // (3)T in right-to-left layouts; 0 or 1 card shows T alone.
        if (count > 1) {
            val countText =
                if (!binding.root.context.isRtl()) {
                    "$title($count)"
                } else {
                    "($count)$title"
                }
            binding.text.setText(countText)
        } else {
            binding.text.setText(title)
        }
    }

    private fun Context.isRtl(): Boolean {
        return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    companion object {
        private const val TAG = "RecommendCollectionStackLayoutBindingViewHolder"

        private fun onStackClick(
            data: StackLayoutData,
            holder: RecommendCollectionViewHolder,
            binding: RecommendCollectionBinding,
            view: View?
        ) {
            // With one card the tap does nothing: no scroll, no toggle and no report.
            if (data.adapter.itemCount == 1) {
                return
            }
            holder.scrollToTop()
            //修改状态之前,先保存一下
            val lastStatus = binding.stackLayout.status
            // lastStatus other than COLLAPSED means the stack was open and is now collapsed, so
            // isCollapse is passed as true.
            binding.stackLayout.toggleStatus()
            //点击后的状态与之前相反，所以这里要取反
            holder.reportCollections(lastStatus != CollapseExpandLayout.STATUS_COLLAPSED, data.adapter)
        }

        private fun refreshCount(
            holder: RecommendCollectionViewHolder,
            data: StackLayoutData,
            binding: RecommendCollectionBinding
        ) {
            holder.updateTitle(data.adapter.itemCount, binding)
        }
    }

    private fun reportCollections(
        isCollapse: Boolean,
        adapter: CollectionRecommendAdapter
    ) {
        // An empty adapter is not reported, since getItem(0) below would have no item to return.
        if (adapter.itemCount == 0) {
            AiMemoryLog.info(TAG, "trackData adapter.itemCount == 0")
            return
        }
        val list: List<RecommendCollectionTrackData>
        // When collapsed, only the first card is reported, at position 0; when expanded, every
        // card is reported with its adapter index, so three cards give positions 0, 1 and 2.
        if (isCollapse) {
            val it = adapter.getItem(0)
            list = listOf(
                RecommendCollectionTrackData(
                    it.memoryModel.collection.collectionName,
                    it.memoryModel.collection.collectionId,
                    it.memoryModel.collection.recommendId,
                    0
                )
            )
        } else {
            list = adapter.getAllItems()
                .mapIndexed { index, any ->
                    RecommendCollectionTrackData(
                        any.memoryModel.collection.collectionName,
                        any.memoryModel.collection.collectionId,
                        any.memoryModel.collection.recommendId,
                        index
                    )
                }

        }
        MainPageTrackUtil.trackRecommendCollectionsExposure(list)
    }
}
