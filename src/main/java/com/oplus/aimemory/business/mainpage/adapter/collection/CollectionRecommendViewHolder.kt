/*
 * Fills one recommended-collection card with its cover, shadow, title, memory count and
 * description. bindData accepts an untyped model and returns without changes unless it is a
 * MemoryCollectionUIModel. The params argument is never read. The count text picks its plural form
 * from memoryCount and inserts the same number: with an English plural resource, a count of 1
 * selects the singular string and 5 the plural one. Shadow and press feedback are applied again on
 * every bind.
 */
package com.oplus.aimemory.business.mainpage.adapter.collection

import android.view.View
import com.garberex.appcompat.uiutil.ShadowUtils
import androidx.lifecycle.LifecycleCoroutineScope
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.adapter.BaseViewHolder
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.databinding.ItemCollectionRecommendBinding
import com.oplus.aimemory.utils.ViewAnimUtils
import com.support.appcompat.R.dimen

open class CollectionRecommendViewHolder(private val binding: ItemCollectionRecommendBinding) :
    BaseViewHolder(binding.root) {
    /**
     * Elevation, light offsets, radius and blur sizes come from the support library's dimension
     * resources, and the colour comes from this module's resources.
     */
    private fun applyCardShadow(constraintLayout: View) {
        ShadowUtils.setElevationToViewFromOPlusView(
            constraintLayout,
            binding.root.context.resources.getDimensionPixelSize(dimen.coui_shadow_elevation_default),
            binding.root.context.resources.getColor(R.color.shadow_recommend_collection),
            binding.root.context.resources.getDimensionPixelSize(dimen.coui_shadow_light_y_level2),
            binding.root.context.resources.getDimensionPixelSize(dimen.coui_shadow_light_z_level2),
            binding.root.context.resources.getDimensionPixelSize(dimen.coui_shadow_light_r_level2),
            binding.root.context.resources.getDimensionPixelSize(dimen.coui_shadow_blur_r_level2))
    }

    /**
     * The defaults let callers pass only position, but a null or foreign model binds nothing.
     */
    open fun bindData(
        model: Any? = null,
        params: Any? = null,
        position: Int,
        lifecycleCoroutineScope: LifecycleCoroutineScope? = null
    ) {
        if (model !is MemoryCollectionUIModel) {
            return
        }

        binding.apply {
            // Set the cover
            collectionCover.bindSuccessStatus(
                model, lifecycleCoroutineScope,
            )

            // Set the shadow of the card
            applyCardShadow(this.constraintLayout)

            // Display the collection name
            textTitle.text = model.memoryModel.collection.collectionName

            // This reads resources through the application context, not the card's own context.
            textNum.text = AppContextHolder.context.resources.getQuantityString(
                R.plurals.collect_recommend_count,
                model.memoryModel.memoryCount,
                model.memoryModel.memoryCount
            )

            textDesc.text = model.memoryModel.collection.collectionDescription
        }
        // Press feedback is attached to the whole card root.
        ViewAnimUtils.bindPressFeedbackSelf(binding.root)
    }

    companion object
}
