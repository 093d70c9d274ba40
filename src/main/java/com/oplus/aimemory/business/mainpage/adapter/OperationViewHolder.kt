/*
 * Binds the operation banner row. It dims and disables the row in edit mode, and for non-null data
 * it sets click and close handlers and loads the background image with Glide. Every outcome goes
 * to headerCallback as a numeric code with a string: the serialized OperationData for taps and the
 * image URL for load results.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.oplus.aimemory.agent.operation.OperationData
import com.oplus.aimemory.business.mainpage.databinding.LayoutMainOperationBinding
import com.oplus.aimemory.business.mainpage.ext.getBackgroundImageUrl
import com.oplus.aimemory.ext.toJson

internal class OperationViewHolder(
    private val binding: LayoutMainOperationBinding,
    private val headerCallback: (Int, String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(editMode: Boolean, data: OperationData?) {
        if (editMode) {
            // In edit mode the row is drawn at 26% opacity with its root disabled; the else branch
            // restores both because holders are reused.
            binding.root.alpha = 0.26f
            binding.root.isEnabled = false
        } else {
            binding.root.alpha = 1f
            binding.root.isEnabled = true
        }
        // With null data nothing below runs, so handlers and the image from an earlier bind stay
        // in place.
        data?.let { operationData ->
            // 1：点击运营位，2：关闭运营位
            binding.layoutMainOperation.setOnClickListener { headerCallback(1, operationData.toJson()) }
            binding.closeOperationContainer.setOnClickListener { headerCallback(2, operationData.toJson()) }
            operationData.getBackgroundImageUrl().let { url ->
                Glide.with(binding.ivOperation)
                    .load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // 3：图片加载成功
                            headerCallback(3, url)
                            // Returning false lets Glide still deliver the drawable to ivOperation
                            // after the success is reported.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // 4：图片加载失败
                            headerCallback(4, url)
                            // Returning false leaves the failure to Glide's default handling after
                            // the callback runs.
                            return false
                        }
                    })
                    .into(binding.ivOperation)
            }
        }
    }
}
