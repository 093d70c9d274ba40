/*
 * Holders for a collection list: the base class gives no-op bind and lifecycle hooks that adapters
 * call, and two nested holders override them. CollectionCoverHolder fills a cover view, title and
 * count from a MemoryCollectionUIModel, using placeholder covers when an Int total is given and
 * otherwise error, loaded or loading visuals chosen by collection state. The animationEnded flag
 * links bind to attach: the loading callback sets it, and onAttach restarts the animation only
 * when it is set. TipPlaceholderHolder only wires a click action supplied at construction.
 */
package com.oplus.aimemory.business.mainpage.adapter.collection

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import com.oplus.aimemory.base.adapter.BaseViewHolder
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.databinding.ItemCollectionTipBinding
import com.oplus.aimemory.business.mainpage.databinding.ViewCollectionBinding
import com.oplus.aimemory.business.mainpage.widget.CollectionCoverGroupView
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getString

/**
 * Every hook is empty, so a subclass overrides only what it needs, and onBind can be called with
 * no arguments at all.
 */
open class BaseCollectionHolder(binding: ViewBinding) :
    BaseViewHolder(binding.root) {
    companion object {
        private const val TAG = "MemoryCollectionBindingHolder"
    }

    open fun onBind(

        model: Any? = null,
        params: Any? = null,
        position: Int? = null,
        lifecycleCoroutineScope: LifecycleCoroutineScope? = null
    ) {

    }

    open fun onAttach(lifeScope: LifecycleCoroutineScope) {}

    open fun onDetach(lifeScope: LifecycleCoroutineScope) {}


    open fun onRecycle() {}

    class CollectionCoverHolder(
        private val binding: ViewCollectionBinding
    ) : BaseCollectionHolder(binding) {

        /**
         * Reset on every model bind and set only by the loading callback in bindAssociative, so a
         * reused holder never restarts an animation left from its previous item.
         */
        private var animationEnded = false

        override fun onBind(
            collectionUIModel: Any?,
            totalCount: Any?,
            position: Int?,
            lifeScope: LifecycleCoroutineScope?
        ) {
            if (collectionUIModel !is MemoryCollectionUIModel) return
            bindCollected(binding.collectionCover, collectionUIModel)
            animationEnded = false

            // An Int total takes the placeholder path and returns before the state branch; a null
            // total or one of any other type falls through to it.
            if (totalCount is Int) {
                bindCollectionCount(
                    collectionCover = binding.collectionCover,
                    totalCount = totalCount,
                    collectionUIModel = collectionUIModel
                )
                return
            }

            AiMemoryLog.info(
                TAG,
                "onBindCollection: false ${collectionUIModel.memoryModel.collection.collectionName} ${collectionUIModel.memoryModel.screenshots.size} ${collectionUIModel.memoryModel.collection.state}"
            )
            // -1 shows the error cover and failure tip, 2 the loaded cover and memory count, and
            // any other value the loading cover and associative tip.
            when (collectionUIModel.memoryModel.collection.state) {
                -1 -> {
                    bindFailed(binding.collectionCover)
                }

                2 -> {
                    bindLoaded(binding.collectionCover, collectionUIModel, lifeScope)
                }

                else -> {
                    bindAssociative(binding.collectionCover, lifeScope)
                }
            }
        }

        /**
         * Does nothing until the loading callback has fired; the callback given here removes the
         * extra cover views when the flag is false and returns the flag.
         */
        override fun onAttach(lifeScope: LifecycleCoroutineScope) {
            AiMemoryLog.debugWithThrowable(
                TAG,
                "isBackgroundCozLoaded ${animationEnded}"
            )
            if (!animationEnded) return
            binding.collectionCover.startLoadingAnimation(lifeScope) {
                AiMemoryLog.debugWithThrowable(
                    TAG,
                    "startAnimation end ${animationEnded}"
                )
                if (!animationEnded) {
                    binding.collectionCover.removeAllCozViews()
                }

                animationEnded
            }
        }

        override fun onDetach(lifeScope: LifecycleCoroutineScope) {
            val view = binding.collectionCover
            view.setGrowAnimation(lifeScope)
        }

        /**
         * Clears extra cover views so a recycled holder starts empty before its next bind.
         */
        override fun onRecycle() {
            binding.collectionCover.removeAllCozViews()
        }

        /**
         * Runs before every branch: default covers, the model's name, and a blank count that the
         * chosen branch then fills.
         */
        private fun bindCollected(view: CollectionCoverGroupView, data: MemoryCollectionUIModel) {
            view.showDefaultCovers()
            binding.tvTitle.text = data.memoryModel.getNameOrDefault()
            binding.tvCount.text = ""
        }

        private fun bindFailed(view: CollectionCoverGroupView) {
            view.showErrorStatus()
            binding.tvCount.text = getString(R.string.text_collect_tip_failed)
        }

        private fun bindAssociative(
            collectionCover: CollectionCoverGroupView,
            lifeScope: LifecycleCoroutineScope?
        ) {
            collectionCover.showLoadingStatus(lifeScope) {
                animationEnded = true
                animationEnded
            }
            binding.tvCount.text = getString(R.string.text_collect_tip_associative_memory)
        }

        private fun bindCollectionCount(
            collectionCover: CollectionCoverGroupView,
            totalCount: Int,
            collectionUIModel: MemoryCollectionUIModel
        ) {
            collectionCover.bindPlaceholderCover(totalCount)
            // For example, 3 screenshots with memoryCount 12 shows "12", while no screenshots
            // shows the no-memory tip whatever memoryCount is.
            binding.tvCount.text = when {
                collectionUIModel.memoryModel.screenshots.isNotEmpty() -> {
                    collectionUIModel.memoryModel.memoryCount.toString()
                }

                else -> getString(R.string.text_collect_tip_no_memory)
            }

        }

        private fun bindLoaded(
            collectionCover: CollectionCoverGroupView,
            collectionUIModel: MemoryCollectionUIModel,
            lifeScope: LifecycleCoroutineScope?
        ) {
            AiMemoryLog.info(
                TAG,
                "isBackgroundCozLoaded ${collectionUIModel.memoryModel.collection.collectionName} ${animationEnded}"
            )
            collectionCover.bindSuccessStatus(collectionUIModel, lifeScope)
            binding.tvCount.text = collectionUIModel.memoryModel.memoryCount.toString()
        }
    }


    class TipPlaceholderHolder(
        private val binding: ItemCollectionTipBinding,
        private val operation: (() -> Unit)?
    ) : BaseCollectionHolder(binding) {
        override fun onBind(
            model: Any?,
            params: Any?,
            position: Int?,
            lifeScope: LifecycleCoroutineScope?
        ) {
            // The listener is set again on each bind and calls the action fixed at construction; a
            // null action makes clicks do nothing.
            binding.tvPlaceholderBtn.setOnClickListener {
                operation?.invoke()
            }
        }
    }
}
