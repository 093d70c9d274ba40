package com.oplus.aimemory.markdown.image.glide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.calvatro.c32
import com.calvatro.cl1
import com.calvatro.g52
import com.calvatro.ii2
import com.calvatro.rm
import com.oplus.aimemory.ext.dpToPx
import com.oplus.aimemory.markdown.core.image.ImageDrawable
import java.util.concurrent.ExecutionException

/**
 * Builds Glide-backed loaders sized and rounded by imageTheme, which falls back to the Builder
 * defaults when null.
 */
class GlideImageFactory(
    val context: Context,
    imageTheme: ImageTheme? = null
) {
    private val imageTheme = imageTheme ?: ImageTheme.Builder().build()

    @SuppressLint("CheckResult")
    fun createImageSpanFactory(): GlideAsyncImagePlugin {
        // Width, height and corner radius are converted from dp to pixels here.
        // createDrawableLoader builds the same options, so change both together.
        val options = c32()
            .k0(dpToPx(context, imageTheme.width),
                dpToPx(context, imageTheme.height))
            .x0(cl1(
                rm(),
                g52(dpToPx(context, imageTheme.cornerRadius))
            )) as c32
        val requestCreator =
            object : GlideAsyncImagePlugin.GlideStore {
                override fun load(imageDrawable: ImageDrawable): RequestBuilder<Drawable> =
                    Glide.with(context)
                        .load(imageDrawable.destination)
                        .apply(options)

                // Clears target through the same context that started the request.
                override fun cancel(target: ii2<*>) {
                    Glide.with(context).clear(target)
                }
            }

        return GlideAsyncImagePlugin.create(requestCreator)
    }

    @SuppressLint("CheckResult")
    fun createDrawableLoader(): GlideImagePlugin {
        val options = c32()
            .k0(dpToPx(context, imageTheme.width),
                dpToPx(context, imageTheme.height))
            .x0(cl1(
                rm(),
                g52(dpToPx(context, imageTheme.cornerRadius))
            )) as c32

        val drawableLoader =
            object : GlideImagePlugin.DrawableLoader {
                @Throws(InterruptedException::class, ExecutionException::class)
                override fun loadDrawable(url: String): Drawable {
                    // submit().get() blocks the calling thread until Glide returns the drawable or
                    // throws one of the declared exceptions.
                    val drawable = Glide
                        .with(context)
                        .load(url)
                        .apply(options)
                        .submit()
                        .get()
                    // CenteredImageSpan measures and centres itself from these bounds.
                    drawable.setBounds(0,0,options.A(),options.x())
                    return drawable
                }
            }

        return GlideImagePlugin(drawableLoader)
    }
}
