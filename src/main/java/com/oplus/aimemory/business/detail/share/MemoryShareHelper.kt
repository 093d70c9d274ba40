/*
 * Produces a shareable image of a memory detail by serving as the ShareView for ShareImageAbility.
 * Callers set shareData first, and awaitQrCode starts the ability and suspends for its bitmap.
 * prepare loads the header image and encodes the QR code into two fields, and bindShareView later
 * hands them to a MemoryShareLayout, so prepare must finish before binding. saveBitmap writes the
 * result through the same ability.
 */
package com.oplus.aimemory.business.detail.share

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.ability.share.ShareImageAbility
import com.oplus.aimemory.ability.share.ShareView
import com.oplus.aimemory.ability.share.ShortUrlAbility
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.QrCodeEncoder
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * 记忆分享帮助类
 */
class MemoryShareHelper(private val context: Context) : ShareView<MemoryShareLayout> {

    /**
     * Image work runs in a scope of its own on Dispatchers.Default, created with each helper.
     */
    private val shareImageAbility = ShareImageAbility(
        context = context,
        shareView = this,
        coroutineScope = CoroutineScope(Dispatchers.Default)
    )

    /**
     * Lazy, so the short-URL client is built only when prepare finds a deeplink to encode.
     */
    private val shortUrlAbility by lazy {
        createShortUrlAbility(this)
    }

    private fun createShortUrlAbility(
        helper: MemoryShareHelper
    ): ShortUrlAbility {
        return ShortUrlAbility(
            mContext = helper.context
        )
    }

    var shareData: ShareData? = null

    private var headerBitmap: Bitmap? = null
    private var qrBitmap: Bitmap? = null

    /**
     * Returns the same file path every time, so each share overwrites the previous image; the
     * cache subdirectory is created on first use.
     */
    override fun getShareFile(context: Context): File {
        val shareImageDir = File(context.cacheDir, "share_image")
        if (!shareImageDir.exists()) {
            shareImageDir.mkdirs()
        }

        return File(shareImageDir, "share_image.jpg")
    }

    override suspend fun prepare() {

        // headerBitmap is null when there is no image path or when loading throws.
        headerBitmap = shareData?.headerData?.imagePath?.let { img ->
            loadBitmap(context, img, R.drawable.detail_img_fail)
        }

        // If shortening returns null, the raw deeplink is encoded instead. Any exception from
        // shortening or encoding is logged and leaves qrBitmap null, so the layout is bound
        // without a QR code.
        qrBitmap = shareData?.headerData?.deeplink?.let { deeplink ->
            runCatching {
                // QRCode or deeplink.
                // 暂时未覆盖则 fallback 到使用 deeplink.
                val url = shortUrlAbility.getShortUrl(
                    origin = deeplink
                )

                QrCodeEncoder.encode(
                    url ?: deeplink,
                    context.resources.getDimensionPixelSize(BaseR.dimen._360dp)
                )

            }.onFailure {
                AiMemoryLog.errorWithThrowable(MEMORY_SHARE_UTIL, "encodeQRCode", it)
            }.getOrNull()
        }
    }

    /**
     * Starts the image job with a null argument and suspends until its Deferred yields the bitmap;
     * a failure in the job is rethrown here by await.
     */
    suspend fun awaitQrCode(): Bitmap {
        val deferred = shareImageAbility.start(null)
        return deferred.await()
    }

    override fun createView(context: Context): MemoryShareLayout {
        return MemoryShareLayout(context)
    }

    /**
     * Throws IllegalStateException("shareData is null") if shareData was never set; both bitmaps
     * may be null.
     */
    override fun bindShareView(shareView: MemoryShareLayout) {
        shareView.bindShareData(
            shareData = checkNotNull(shareData) { "shareData is null" },
            headerImage = headerBitmap,
            qrCodeImage = qrBitmap
        )
    }

    suspend fun saveBitmap(bitmap: Bitmap): File {
        return shareImageAbility.saveShareImage(bitmap)
    }

    /**
     * submit().get() blocks the calling thread until Glide finishes, so this must run off the main
     * thread. error(failImage) is Glide's fallback drawable when the load fails, and anything
     * thrown is logged and turned into null.
     */
    private fun loadBitmap(context: Context, imagePath: String, failImage: Int): Bitmap? {
        return kotlin.runCatching {
            Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .error(failImage)
                .submit()
                .get()
        }
            .onFailure {
                AiMemoryLog.errorWithThrowable(MEMORY_SHARE_UTIL, "load image", it)
            }
            .getOrNull()
    }

    /**
     * This class itself reads only headerData (imagePath and deeplink); the whole object is passed
     * on to the layout.
     */
    data class ShareData(
        val headerData: DetailData.HeaderData?,
        val originData: DetailData.OriginTextData?,
        val extractData: DetailData.ExtractInfoData?,
        val scheduleData: DetailData.ScheduleData?,
        val suggestionData: DetailData.SuggestionData?
    )

    companion object {
        private const val MEMORY_SHARE_UTIL = "MemoryShareUtil"
    }
}
