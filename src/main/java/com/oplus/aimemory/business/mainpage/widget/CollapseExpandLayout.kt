package com.oplus.aimemory.business.mainpage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.oplus.aimemory.business.mainpage.adapter.collection.CollectionRecommendAdapter
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * Stack of recommended collection cards. [status] 1 is the collapsed stack (only the top card
 * shows), 0 is the expanded list (every card shows, one under the other).
 */
class CollapseExpandLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var status: Int = STATUS_COLLAPSED
        private set

    private var adapter: CollectionRecommendAdapter? = null
    private var lifecycleCoroutineScope: LifecycleCoroutineScope? = null

    init {
        orientation = VERTICAL
    }

    fun setAdapter(adapter: CollectionRecommendAdapter) {
        this.adapter = adapter
        refreshCards(adapter)
    }

    fun setStatus(status: Int) {
        this.status = status
        applyStatus()
    }

    fun setLifecycleCoroutineScope(scope: LifecycleCoroutineScope) {
        lifecycleCoroutineScope = scope
    }

    /**
     * Refreshes the cards from [adapter]: one card view a collection, in the adapter's order.
     */
    fun refreshCards(adapter: CollectionRecommendAdapter) {
        this.adapter = adapter
        removeAllViews()
        for (position in 0 until adapter.itemCount) {
            val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            addView(holder.itemView)
        }
        applyStatus()
    }

    /**
     * Removes the card whose tag is [viewTag], then runs [onRemoved].
     */
    fun removeCard(viewTag: String, onRemoved: () -> Unit) {
        val child = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.tag == viewTag }
        if (child == null) {
            AiMemoryLog.info(TAG, "remove: no card for $viewTag")
        } else {
            removeView(child)
            applyStatus()
        }
        onRemoved()
    }

    /** Toggles between the collapsed stack and the expanded list. */
    fun toggleStatus() {
        setStatus(if (status == STATUS_COLLAPSED) STATUS_EXPANDED else STATUS_COLLAPSED)
    }

    private fun applyStatus() {
        for (index in 0 until childCount) {
            getChildAt(index).visibility =
                if (status == STATUS_EXPANDED || index == 0) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val TAG = "CollapseExpandLayout"
        const val STATUS_EXPANDED = 0
        const val STATUS_COLLAPSED = 1
    }
}
