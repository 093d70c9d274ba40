/*
 * Decodes an image from a URI string into a bitmap and posts it as a drawable to an ImageView
 * through a Handler on the main looper, then hands the bitmap and a cache key to the completion
 * callback. Construction tags the view with a JobTag that weakly points at this job, so if a later
 * job re-tags the same view, this job's result is dropped. The view itself is held weakly, and if
 * it has been collected the job ends with a null product without decoding. When decoding fails,
 * the optional error drawable is posted instead and the callback still receives null.
 */
package com.oplus.support.dmp.aiask.work

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.utils.decodeSampledBitmap
import com.oplus.support.dmp.aiask.utils.decodeScaledBitmap
import java.lang.ref.WeakReference

class ThumbnailJob(
    private val context: Context,
    private val requestId: Int,
    private val uriStr: String,//文件地址，必传
    private val errorHolderResId: Int?, //错误时显示图片
    imageView: ImageView
) : WorkJob<ThumbnailJob.ThumbnailProductWrapper> {
    companion object {
        const val TAG = "ThumbnailLoader"
        const val MSG_FINISH_LOAD = 1
        const val MSG_FINISH_ERROR = 2

    }

    /**
     * A value of -1 means unset. decodeBitmap checks inSampleSize first, then needs both scale
     * dimensions, and otherwise falls back to 256x256.
     */
    private var inSampleSize = -1
    private var scaleWidth = -1
    private var scaleHeight = -1

    /**
     * The primary constructor and all property initializers, including tagging the view, run
     * before this body sets the sample size.
     */
    constructor(
        context: Context,
        requestId: Int,
        uriStr: String,
        errorHolderResId: Int?, //错误时显示图片
        imageView: ImageView,
        inSampleSize: Int
    ) : this(context, requestId, uriStr, errorHolderResId, imageView) {
        this.inSampleSize = inSampleSize
    }

    /**
     * For example, ScaleSize(100, -1) leaves scaleHeight at -1, so decodeBitmap ignores the scale
     * and uses 256x256.
     */
    constructor(
        context: Context,
        requestId: Int,
        uriStr: String,
        errorHolderResId: Int?, //错误时显示图片
        imageView: ImageView,
        scaleSize: ScaleSize
    ) : this(context, requestId, uriStr, errorHolderResId, imageView) {
        this.scaleWidth = scaleSize.width
        this.scaleHeight = scaleSize.height
    }

    private val imageViewRef = WeakReference<ImageView>(imageView)

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (GlobalContext.getContext() == null) {
                return
            }
            when (msg.what) {
                MSG_FINISH_LOAD -> applyImageIfAttached(msg)
                // The error image is applied only while the view is still tagged by this job.
                MSG_FINISH_ERROR -> if (getAttachedView() != null) applyImage(msg)
                else -> {
                    Logger.d(TAG, "empty msg what:${msg.what}")
                }
            }
        }
    }

    /**
     * This runs after imageViewRef and handler are initialized, because Kotlin runs initializers
     * in declaration order.
     */
    init {
        tagView(imageView)
    }

    private fun tagView(imageView: ImageView) {
        imageView.tag = JobTag(this)
    }

    /**
     * Returns the view only while its tag still refers to this job. ThumbnailJob does not override
     * equals, so the comparison is by identity.
     */
    private fun getAttachedView(): ImageView? {
        val imageView = imageViewRef.get() ?: return null
        val job = getJobFromView(imageView)
        return if (this == job) {
            imageView
        } else {
            null
        }
    }

    private fun getJobFromView(imgView: ImageView): ThumbnailJob? {
        val tag = imgView.tag
        if (tag != null && tag is JobTag) {
            return tag.job
        }
        return null
    }

    /**
     * Unlike applyImageIfAttached, this leaves the view's tag in place after setting the error
     * image.
     */
    private fun applyImage(msg: Message) {
        val entry = msg.obj
        if (entry is UpdateImgMsgEntry) {
            val imageView = entry.imageView
            imageView.setImageDrawable(entry.bitmapDrawable)
            imageView.setForceDarkAllowed(false)
        }
    }

    /**
     * Clearing the tag makes later getAttachedView calls for this job return null, and it also
     * stops this view from counting as busy.
     */
    private fun applyImageIfAttached(msg: Message) {
        val entry = msg.obj
        if (entry is UpdateImgMsgEntry && getAttachedView() != null) {
            val imageView = entry.imageView
            imageView.setImageDrawable(entry.bitmapDrawable)
            imageView.setForceDarkAllowed(false)
            //加载完成后，移除viewTag
            imageView.setTag(null)
        }
    }

    /**
     * For example, with inSampleSize 4 the sampled decoder is used whatever the scale fields hold.
     */
    private fun decodeBitmap(context: Context, uri: Uri): Bitmap? {
        val b = if (inSampleSize != -1) {
            decodeSampledBitmap(
                context.applicationContext, uri, inSampleSize
            )
        } else if (scaleWidth != -1 && scaleHeight != -1) {
            decodeScaledBitmap(
                context.applicationContext,
                uri,
                scaleWidth,
                scaleHeight
            )
        } else {
            decodeScaledBitmap(
                context.applicationContext,
                uri,
                256, 256
            )
        }
        return b
    }

    override fun execute(onCompleted: (ThumbnailProductWrapper?) -> Unit) {
        val imageView = imageViewRef.get()
        if (imageView == null) {
            onCompleted(null)
            return
        }

        val uri = Uri.parse(uriStr)
        var drawable: Drawable? = null
        val b = decodeBitmap(context, uri)

        if (b != null) {
            drawable = BitmapDrawable(context.resources, b)
            // From here until the message is handled, the message holds a strong reference to the
            // view.
            handler.obtainMessage(
                MSG_FINISH_LOAD, UpdateImgMsgEntry(imageView, drawable, 0)
            ).sendToTarget()
            // The key concatenates the URI with the three sizing fields, so uri "u" with
            // inSampleSize 2 and no scale gives "u2-1-1".
            val cacheKey = StringBuilder().let {
                it.append(uri)
                it.append(inSampleSize)
                it.append(scaleWidth)
                it.append(scaleHeight)
                it.toString()
            }
            val product = ThumbnailProductWrapper(b, cacheKey)
            onCompleted(product)
            return
        }

        Logger.d(TAG, "load img error")
        // The error drawable is posted only when a resource id was given and getDrawable returns
        // non-null. In both cases the callback receives null.
        if (errorHolderResId != null) {
            drawable = context.getDrawable(errorHolderResId)
            if (drawable != null) {
                handler.obtainMessage(MSG_FINISH_ERROR, UpdateImgMsgEntry(imageView, drawable, 0))
                    .sendToTarget()
            }
        }
        onCompleted(null)
    }

    /**
     * The tag holds the job weakly, so a view that outlives its request does not keep the job
     * alive.
     */
    class JobTag(thumbnailJob: ThumbnailJob) {

        private val jobRef = WeakReference<ThumbnailJob>(thumbnailJob)

        val job: ThumbnailJob?
            get() = jobRef.get()
    }

    /**
     * Delivered to the ProductListener, which caches the bitmap under cacheKey.
     */
    data class ThumbnailProductWrapper(val bitmap: Bitmap, val cacheKey: String)

    data class ScaleSize(val width: Int, val height: Int)

    /**
     * Both senders in execute pass 0 as type.
     */
    data class UpdateImgMsgEntry(val imageView: ImageView, val bitmapDrawable: Drawable, val type: Int)
}
