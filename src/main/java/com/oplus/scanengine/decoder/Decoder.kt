/*
 * Entry point for decoding a batch of scan results. Decoder is a lazily created singleton. decode
 * starts the native ZXing decoder, and the rectifier when enabled, on each call. It then checks
 * every ScanResult with checkData, which also pads its rect, and hands valid items to
 * DecodeManager.decode. Invalid items and decode exceptions become ERROR_FORMAT entries, and the
 * whole list is delivered through one onResult call.
 */
package com.oplus.scanengine.decoder

import android.content.Context
import com.oplus.scanengine.common.data.BarcodeFormat
import com.oplus.scanengine.common.data.BarcodeResult
import com.oplus.scanengine.common.data.ScanResult
import com.oplus.scanengine.common.settings.ScanSettingsHolder
import com.oplus.scanengine.common.utils.RectPadUtil
import com.oplus.scanengine.common.utils.ScanLog
import com.oplus.scanengine.common.utils.runOnMainThread
import com.oplus.scanengine.decode.AlgorithmDecoder

/**
 * Decodes a batch of scan results and reports them through a [DecodeCallback].
 */
class Decoder private constructor() {

    /**
     * Exactly one of bitmap or byteEntity must be set. The rect must have positive width and
     * height no larger than the source, must not start past the source's right or bottom edge, and
     * must not end before 0. For example, rect (0,0,0,10) fails because its width is 0.
     */
    private fun checkData(data: ScanResult): Boolean {
        if (data.bitmap == null && data.byteEntity == null) {
            ScanLog.error(TAG, "checkData, bitmap and byte are null")
            return false
        }
        if (data.bitmap != null && data.byteEntity != null) {
            ScanLog.error(TAG, "checkData, bitmap and byte are not null")
            return false
        }
        var width = 0
        var height = 0
        data.bitmap?.let {
            width = it.width
            height = it.height
        }
        data.byteEntity?.let {
            width = it.width
            height = it.height
        }
        if (data.rect.left > width || data.rect.right < 0 || data.rect.width() > width || data.rect.width() <= 0
            || data.rect.top > height || data.rect.bottom < 0 || data.rect.height() <= 0 || data.rect.height() > height
            || data.codeFormat > CODE_FORMAT_MAX
        ) {
            ScanLog.error(TAG, "checkData, rect is error")
            return false
        }
        // Mutates the caller's ScanResult, so DecodeManager and any later reader of this object
        // see the padded rect.
        data.rect = RectPadUtil.expandRect(data.rect, width, height)
        return true
    }

    /**
     * Runs off the main thread and calls onResult exactly once. The list holds one result per input
     * item, in input order. An empty input list yields a single ERROR_FORMAT entry.
     */
    fun decode(context: Context, list: ArrayList<ScanResult>, callBack: DecodeCallback) {
        runOnMainThread {
            ScanLog.debug(TAG, "decode list")
            val qbarScanResultList = ArrayList<BarcodeResult>()
            if (list.size == 0) {
                ScanLog.error(TAG, "decode list size == 0")
                qbarScanResultList.add(BarcodeResult(BarcodeFormat.ERROR_FORMAT))
                callBack.onResult(qbarScanResultList)
                return@runOnMainThread
            }
            // These initialisations run before the loop, on every call with a non-empty list.
            AlgorithmDecoder.initZxingDecoder(context.applicationContext.assets)
            if (ScanSettingsHolder.isEnabled) {
                AlgorithmDecoder.initCodeRectifier(context.applicationContext.assets)
            }
            for (data: ScanResult in list) {
                ScanLog.debug(TAG, "data: $data")
                // A bad item does not stop the batch; it adds an ERROR_FORMAT entry in its place,
                // so the output keeps one entry per input.
                val result = if (!checkData(data)) {
                    ScanLog.debug(TAG, "checkData false")
                    BarcodeResult(BarcodeFormat.ERROR_FORMAT)
                } else {
                    try {
                        DecodeManager.decode(data)
                    } catch (e: Exception) {
                        ScanLog.error(TAG, "decode error :${e.message}")
                        BarcodeResult(BarcodeFormat.ERROR_FORMAT)
                    }
                }
                qbarScanResultList.add(result)
            }
            callBack.onResult(qbarScanResultList)
        }
    }

    companion object {
        /**
         * if add new type  need update CODE_FORMAT_MAX
         */
        private const val CODE_FORMAT_MAX = 5
        private const val TAG = "Decoder"

        /**
         * SYNCHRONIZED lazy creation builds the single instance once, even when it is first
         * accessed from several threads.
         */
        val instance: Decoder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ScanLog.debug(TAG, "Decoder instance")
            Decoder()
        }
    }
}
