package com.oplus.scanengine.detector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.oplus.scanengine.common.data.ByteEntity
import com.oplus.scanengine.common.data.ScanResult
import com.oplus.scanengine.common.utils.ScanLog
import com.oplus.scanengine.detect.AlgorithmDetector
import com.oplus.scanengine.detect.BBox
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * @Desc: 二维码引擎管理类
 */
class CodeDetector private constructor() {
    companion object {
        /**
         * 单例对象
         */
        private var instance: CodeDetector? = null

        /**
         * 线程池
         */
        private var executor: ExecutorService? = null

        /**
         * 获取二维码引擎对象
         * @param context
         *
         */
        @Synchronized
        fun getInstance(context: Context): CodeDetector? {
            // One shared single thread runs both model loading and every detection, so calls into
            // algorithmDetector never overlap.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
            // After a failed load, instance stays null, so the next call tries loading again;
            // get() makes the caller wait until loading finishes.
            if (instance == null) {
                // 在检测线程中加载模型并等待完成
                executor?.submit({
                    initCodeDetector(context)
                })?.get()
            }
            return instance
        }

        // 算法检测器
        private var algorithmDetector: AlgorithmDetector? = null

        /**
         * 加载模型方法
         * @param context
         */
        private fun initCodeDetector(context: Context) {
            ScanLog.debug("DetectImage","codeDetector init ")
            // instance is set before loading and cleared on failure, so getInstance returns null
            // whenever the model did not load.
            instance = CodeDetector()
            algorithmDetector = AlgorithmDetector()
            if (!algorithmDetector!!.initCodeDetector(context.assets)) {
                instance = null
                algorithmDetector = null
                ScanLog.debug("DetectImage","codeDetector init  fail")
            }
        }
    }

    /**
     * 从bitmap检测二维码
     * @param bitmap
     *
     * @return 检测到的二维码列表
     */
    fun detectImage(bitmap: Bitmap): ArrayList<ScanResult>? {
        // Queued behind any running detection; the caller blocks until its own result is ready.
        return executor?.submit<ArrayList<ScanResult>?> {
            detectInner(
                bitmap
            )
        }?.get()
    }

    /**
     * 二维码检测
     * @param bitmap
     *
     */
    private fun detectInner(bitmap: Bitmap): ArrayList<ScanResult>? {
        ScanLog.debug("DetectImage","start detectImageByBitmapInner")
        // A recycled bitmap has no pixels to read, so it yields null instead of reaching the
        // engine.
        if (bitmap.isRecycled) {
            ScanLog.error("DetectImage","bitmap isRecycled")
            return null
        }
        val codeBeans = algorithmDetector!!.codeDetectByBitmap(bitmap,false)
        ScanLog.debug("DetectImage","codeDetectByBitmap  success ; boxes size = " + codeBeans.size)
        val width = bitmap.width
        val height = bitmap.height
        return buildResults(bitmap,null,width,height, codeBeans)
    }

    /**
     * Converts an array of bounding box results from the [algorithmDetector] into
     * a list of [ScanResult] objects.
     *
     * This function is responsible for mapping raw detection data to the structured
     * [ScanResult] format, which includes position, label and score information.
     *
     * @param bitmap The source bitmap containing the detected objects.
     * @param byteEntity The byte entity associated with the input image, if available.
     * @param previewW The width of the preview frame.
     * @param previewH The height of the preview frame.
     * @param bBoxs the array of bounding boxes calculate by the engine [algorithmDetector]
     * @return An [ArrayList] of [ScanResult] objects, or `null` if no box was detected.
     */
    private fun buildResults(bitmap: Bitmap,byteEntity:ByteEntity?,previewW:Int,previewH:Int,bBoxs: Array<BBox>): ArrayList<ScanResult>?{
        val scanResults = ArrayList<ScanResult>()
        for (bBox in bBoxs){
            ScanLog.debug("DetectImage",
                "BBox  " + bBox.x1 + " " + bBox.y1 + " " + bBox.x2 + " " + bBox.y2 + " " + bBox.label + " " + bBox.score + " " + bBox.blurScore
            )
            // Adding 1 before truncating treats x2/y2 as the last covered pixel and makes it
            // Rect's exclusive edge: x1=10.6, x2=20.3 gives left 10, right 21.
            val rect = Rect(bBox.x1.toInt(), bBox.y1.toInt(), (bBox.x2 + 1f).toInt(), (bBox.y2 + 1f).toInt())
            scanResults.add(
                ScanResult(
                    byteEntity, bitmap, rect, bBox.label, bBox.score, bBox.blurScore
                )
            )
        }
        // An empty list is never returned; zero boxes gives null, which Detector reports through
        // onNoResult.
        if (scanResults.size > 0) {
            return scanResults
        }
        return null
    }

}
