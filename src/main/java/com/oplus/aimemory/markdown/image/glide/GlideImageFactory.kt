/*
 * Builds image plugins for Markwon that both load through Glide with the same request options: a
 * fixed size converted from dp, centre crop, then rounded corners. createImageSpanFactory hands
 * Markwon's own GlideImagesPlugin a store that loads each AsyncDrawable's destination.
 * createDrawableLoader instead returns the local GlideImagePlugin with a loader that blocks until
 * the image is ready and sizes it for CenteredImageSpan.
 */
package com.oplus.aimemory.markdown.image.glide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import io.noties.markwon.image.glide.GlideImagesPlugin
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.oplus.aimemory.ext.dpToPx
import io.noties.markwon.image.AsyncDrawable
import java.util.concurrent.ExecutionException

class GlideImageFactory(
    val context: Context,
    imageTheme: ImageTheme? = null
) {
    /**
     * A null theme falls back to the builder defaults of 106 by 106 dp with an 8 dp radius.
     */
    private val imageTheme = imageTheme ?: ImageTheme.Builder().build()

    @SuppressLint("CheckResult")
    fun createImageSpanFactory(): GlideImagesPlugin {
        // Cropping runs before rounding, so the corners are cut on the final overridden size
        // rather than on the source image.
        val options = RequestOptions()
            .override(context.dpToPx(imageTheme.width),
                context.dpToPx(imageTheme.height))
            .transform(MultiTransformation(
                CenterCrop(),
                RoundedCorners(context.dpToPx(imageTheme.cornerRadius))
            )) as RequestOptions
        val requestCreator =
            object : GlideImagesPlugin.GlideStore {
                override fun load(imageDrawable: AsyncDrawable): RequestBuilder<Drawable> =
                    Glide.with(context)
                        .load(imageDrawable.destination)
                        .apply(options)

                // Clearing the target cancels its pending request and releases any resource it
                // holds.
                override fun cancel(target: Target<*>) {
                    Glide.with(context).clear(target)
                }
            }

        return GlideImagesPlugin.create(requestCreator)
    }

    @SuppressLint("CheckResult")
    fun createDrawableLoader(): GlideImagePlugin {
        val options = RequestOptions()
            .override(context.dpToPx(imageTheme.width),
                context.dpToPx(imageTheme.height))
            .transform(MultiTransformation(
                CenterCrop(),
                RoundedCorners(context.dpToPx(imageTheme.cornerRadius))
            )) as RequestOptions

        val drawableLoader =
            object : GlideImagePlugin.DrawableLoader {
                @Throws(InterruptedException::class, ExecutionException::class)
                override fun loadDrawable(url: String): Drawable {
                    // submit().get() blocks the calling thread until the load finishes and throws
                    // if it is interrupted or fails.
                    val drawable = Glide
                        .with(context)
                        .load(url)
                        .apply(options)
                        .submit()
                        .get()
                    // Bounds are set to the override size in pixels, because CenteredImageSpan
                    // takes both its reserved size and its drawing size from the bounds.
                    drawable.setBounds(0,0,options.overrideWidth,options.overrideHeight)
                    return drawable
                }
            }

        return GlideImagePlugin(drawableLoader)
    }
}
