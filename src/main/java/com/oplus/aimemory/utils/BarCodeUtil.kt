/*
 * Finds barcodes in a bitmap and returns the decoded texts that are web URLs. scanBarcodes runs
 * detection first and skips decoding when nothing was found. It then passes the detected results
 * to the decoder and keeps only the strings WebUrlUtils.isUrl accepts. Both stages collect
 * callback results into a list that is returned right after the engine call.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.scanengine.common.data.BarcodeResult
import com.oplus.scanengine.common.data.ScanResult
import com.oplus.scanengine.decoder.DecodeCallback
import com.oplus.scanengine.decoder.Decoder
import com.oplus.scanengine.detector.DetectCallback
import com.oplus.scanengine.detector.Detector

private const val TAG = "BarCodeUtil"

object BarCodeUtil {

    private fun detectBarcodes(
        context: Context,
        bitmap: Bitmap
    ): ArrayList<ScanResult> {
        val dataList = ArrayList<ScanResult>()
        Detector.get().detect(
            context, bitmap,
            object : DetectCallback {
                override fun onResult(result: ArrayList<ScanResult>) {
                    dataList.addAll(result)
                    AiMemoryLog.info(TAG, "detectBitmap() -> onSuccess: $result")
                }

                override fun onNoResult() {
                    AiMemoryLog.info(TAG, "detectBitmap() -> onFailed")
                }
            }
        )
        // Returned as soon as detect returns, so it holds results only if onResult has already
        // run; onNoResult leaves it empty, which scanBarcodes treats as no barcodes.
        return dataList
    }

    /**
     * 解码条码结果
     * @param context android上下文
     * @param dataList 要解码的条码扫描结果
     */
    private fun decodeBarcodes(
        context: Context,
        dataList: ArrayList<ScanResult>,
    ): ArrayList<String> {
        val resultList = ArrayList<String>()
        Decoder.instance.decode(
            context, dataList,
            object : DecodeCallback {
                override fun onResult(result: ArrayList<BarcodeResult>) {
                    AiMemoryLog.info(TAG, "decodeData() -> onResult")
                    for (data in result) {
                        // Results whose display text is empty are dropped.
                        if (data.mShowResult.isNotEmpty()) {
                            resultList.add(data.mShowResult)
                            AiMemoryLog.info(TAG, "result: ${data.mShowResult}")
                        }
                    }
                }
            }
        )
        // As with detection, this holds only what onResult added before decode returned.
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
        return if (scanResultList.isEmpty()) {
            emptyList<String>()
        } else {
            val result = decodeBarcodes(context, scanResultList)
            // Payloads that isUrl rejects are discarded, so the result can be empty even when
            // barcodes were decoded.
            result.filter { WebUrlUtils.isUrl(it) }
        }
    }
}
