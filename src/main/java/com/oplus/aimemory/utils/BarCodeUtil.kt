package com.oplus.aimemory.utils

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.scanengine.common.data.b
import com.oplus.scanengine.common.data.c
import com.oplus.scanengine.decoder.Decoder
import com.oplus.scanengine.detector.Detector

private const val TAG = "BarCodeUtil"

object BarCodeUtil {

    private fun detectBarcodes(
        context: Context,
        bitmap: Bitmap
    ): ArrayList<b> {
        // The list is returned as soon as the call returns, so it holds only results delivered to
        // the callback by then.
        val dataList = ArrayList<b>()
        Detector.a.a().b(
            context, bitmap,
            object : com.oplus.scanengine.detector.a_2 {
                override fun b(result: ArrayList<b>) {
                    dataList.addAll(result)
                    AiMemoryLog.info(TAG, "detectBitmap() -> onSuccess: $result")
                }

                override fun a() {
                    AiMemoryLog.info(TAG, "detectBitmap() -> onFailed")
                }
            }
        )
        return dataList
    }

    /**
     * 解码条码结果
     * @param context android上下文
     * @param dataList 要解码的条码扫描结果
     */
    private fun decodeBarcodes(
        context: Context,
        dataList: ArrayList<b>,
    ): ArrayList<String> {
        val resultList = ArrayList<String>()
        // As with detection, only results delivered before the call returns are included.
        Decoder.a.a().d(
            context, dataList,
            object : com.oplus.scanengine.decoder.a_2 {
                // Results with an empty value are dropped.
                override fun a(result: ArrayList<c>) {
                    AiMemoryLog.info(TAG, "decodeData() -> onResult")
                    for (data in result) {
                        if (data.c().isNotEmpty()) {
                            resultList.add(data.c())
                            AiMemoryLog.info(TAG, "result: ${data.c()}")
                        }
                    }
                }
            }
        )
        return resultList
    }

    /**
     * 识别图片中的条码，只返回其中的链接
     * @param context android上下文
     * @param bitmap 要识别的图片
     */
    @JvmStatic
    fun scanBarcodes(context: Context, bitmap: Bitmap): List<String> {
        val scanResultList = detectBarcodes(context, bitmap)
        // Skips decoding when nothing was detected.
        return if (scanResultList.isEmpty()) {
            emptyList<String>()
        } else {
            val result = decodeBarcodes(context, scanResultList)
            // Decoded codes that are not URLs are discarded, so plain text codes never reach
            // callers.
            result.filter { WebUrlUtils.isUrl(it) }
        }
    }
}
