/*
 * Detect requests go through one lazily created Detector, which runs the CodeDetector engine
 * inside runOnMainThread and reports the outcome through DetectCallback, calling exactly one of
 * its two methods per request.
 */
package com.oplus.scanengine.detector

import android.content.Context
import android.graphics.Bitmap
import com.oplus.scanengine.common.utils.ScanLog
import com.oplus.scanengine.common.utils.runOnMainThread
import kotlin.LazyThreadSafetyMode

/**
 *@Desc: 二维码检测管理类
 */
class Detector private constructor() {
    companion object {
        /**
         * 单例获取对象
         */
        private val instance: Lazy<Detector> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ScanLog.debug("Detector","Detector instance")
            Detector()
        }

        /**
         * Provides a globally accessible instance of Detector.
         *
         * @return An instance of [Detector].
        */
        fun get(): Detector {
            return instance.value
        }
    }


    /**
     * 检测图片方法
     * @param context
     * @param bitmap
     * @param callBack
     */
    fun detect(context: Context,bitmap: Bitmap,callBack: DetectCallback){
        runOnMainThread {
            // getInstance blocks while the model loads on the engine thread and returns null if
            // loading failed.
            val detector = CodeDetector.getInstance(context.applicationContext)
            // Blocks until the engine thread finishes; null means a recycled bitmap or no boxes
            // found.
            val scanResults = detector?.detectImage(bitmap)
            if (scanResults == null || scanResults.size == 0) {
                callBack.onNoResult()
            }else{
                callBack.onResult(scanResults)
            }
        }
    }
}
