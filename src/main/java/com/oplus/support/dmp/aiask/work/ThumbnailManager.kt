/*
 * Singleton front end that builds thumbnail requests, serves them from an LRU bitmap pool on a
 * hit, and otherwise submits a ThumbnailJob to a lazily created WorkSession. Calling setImageView
 * on a request starts loadThumbnail. Both jobs and cache entries are keyed by a string built from
 * the URI and the sizing fields, and cancelWork is called with that key before each submit so the
 * last request wins. Finished bitmaps come back through productListener and are stored only if
 * nothing is cached under that key yet. Until newRequest creates the pool, caching is skipped, and
 * release drops both the pool and the session.
 */
package com.oplus.support.dmp.aiask.work

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

object ThumbnailManager {

    /**
     * Created on the first load that misses the cache, and set back to null by release.
     */
    private var session: WorkSession? = null

    /**
     * Worker calls this only for non-null products, on whatever thread the job invokes its
     * completion callback.
     */
    private val productListener = object : ProductListener<ThumbnailJob.ThumbnailProductWrapper> {
        override fun onProduct(product: ThumbnailJob.ThumbnailProductWrapper) {
            putCachedBitmap(product.cacheKey, product.bitmap)
        }
    }

    private var pool: LruBitmapPool<String>? = null

    fun cancelAll() {
        session?.cancelAll()
    }

    /**
     * Cancels pending work and discards cached bitmaps. Both are recreated on demand by the next
     * newRequest and load.
     */
    fun release() {
        pool?.clear()
        pool = null

        session?.cancelAll()
        session = null
    }

    @Synchronized
    private fun putCachedBitmap(key: String, b: Bitmap) {
        // The first bitmap stored for a key is kept and later duplicates are ignored. The nested
        // call takes the same monitor again, which Kotlin's Synchronized allows.
        if (getCachedBitmap(key) == null) {
            pool?.put(key, b)
        }
    }

    @Synchronized
    private fun getCachedBitmap(key: String) = pool?.get(key)

    private fun loadThumbnail(request: ThumbnailRequest) {
        // A request that lacks a view or a URI does nothing.
        val imageView = request.imageView ?: return
        val uri = request.uri ?: return
        // For example, uri "u" with container size 100x80 and no sample size gives the key
        // "u-110080".
        val cacheKey = StringBuilder().let {
            it.append(uri)
            it.append(request.inSampleSize)
            it.append(request.containerWidth)
            it.append(request.containerHeight)
            it.toString()
        }
        val b = getCachedBitmap(cacheKey)
        if (b != null) {
            //如果缓存命中，需要取消之前的请求
            imageView.tag = null
            imageView.setImageBitmap(b)
            return
        }
        // The placeholder is set before the job is submitted, so it shows while decoding runs.
        request.placeholderResId?.let {
            imageView.setImageResource(it)
        }

        if (session == null) {
            session = WorkSession("ThumbnailManager", runOrder = 1)
        }

        //请求底图，如果当前存在相同的请求，取消之前的请求，以最后的请求为准
        session?.cancelWork(cacheKey)
        val job: ThumbnailJob
        // The choice follows the same order decodeBitmap uses: sample size first, then both
        // container dimensions, and otherwise the default size.
        if (request.inSampleSize != -1) {
            job = ThumbnailJob(
                request.context, request.requestId, uri,
                request.errorResId,
                imageView, request.inSampleSize
            )
        } else if (request.containerWidth != -1 && request.containerHeight != -1) {
            job = ThumbnailJob(
                request.context, request.requestId, uri, request.errorResId,
                imageView, ThumbnailJob.ScaleSize(request.containerWidth, request.containerHeight)
            )
        } else {
            job = ThumbnailJob(request.context, request.requestId, uri, request.errorResId, imageView)
        }

        session?.submitWork(cacheKey, job, productListener)

    }

    /**
     * Builder whose setters return this. setImageView must come last, because it reads the other
     * fields and starts the load at once.
     */
    class ThumbnailRequest(val context: Context) {
        var uri: String? = null
            private set

        /**
         * Always -1, since nothing assigns it.
         */
        val requestId: Int = -1
        var imageView: ImageView? = null
            private set

        //默认展位图，先显示这张图，加载完成再显示目标图
        var placeholderResId: Int? = null
            private set

        //错误时的展位图，出现错误时显示该图，哪怕占位图已显示
        var errorResId: Int? = null
            private set

        var inSampleSize = -1
            private set

        var containerWidth = -1
            private set
        var containerHeight = -1
            private set

        private var scaleType: Int? = null

        fun setUri(uri: String): ThumbnailRequest {
            this.uri = uri
            return this
        }

        fun setPlaceholderResId(resId: Int): ThumbnailRequest {
            this.placeholderResId = resId
            return this
        }

        fun setErrorResId(resId: Int): ThumbnailRequest {
            this.errorResId = resId
            return this
        }

        /**
         * Setting a sample size resets the container dimensions to -1, so the sample size governs
         * both decoding and the key.
         */
        fun setInSampleSize(inSampleSize: Int): ThumbnailRequest {
            this.inSampleSize = inSampleSize
            this.containerWidth = -1
            this.containerHeight = -1
            return this
        }

        /** Index into ImageView.ScaleType, applied to the view the request loads into. */
        fun setScaleType(scaleType: Int): ThumbnailRequest {
            this.scaleType = scaleType
            return this
        }

        /**
         * An index outside ImageView.ScaleType.values() throws here, before any load starts.
         */
        fun setImageView(imageView: ImageView) {
            this.imageView = imageView
            scaleType?.let { imageView.scaleType = ImageView.ScaleType.values()[it] }
            loadThumbnail(this)
        }

        override fun toString(): String {
            return "ThumbnailRequest(mRequestId=$requestId, mUri=$uri, mView=$imageView," +
                    " mPlaceHolder=$placeholderResId, mInSampleSize=$inSampleSize," +
                    " mContainerWidth=$containerWidth, mContainerHeight=$containerHeight)"
        }
    }

    /**
     * The pool is created once, with the first context passed in. Later contexts are used only for
     * requests until release clears the pool.
     */
    fun newRequest(context: Context): ThumbnailRequest {
        if (pool == null) {
            pool = LruBitmapPool(context)
        }
        return ThumbnailRequest(context)
    }
}
