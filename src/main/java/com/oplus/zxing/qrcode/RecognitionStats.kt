/*
 * Keeps process-wide recognition counters and renders them as a report of counts and success
 * percentages measured against fixed sample totals. Because it is a Kotlin object, every caller
 * shares one set of counters and one state pair. The state pair is private and changes only
 * through the three setters, each of which replaces the whole Pair.
 */
package com.oplus.zxing.qrcode

import android.os.Environment
import com.oplus.scanengine.common.data.BarcodeFormat
import com.google.zxing.common.BitMatrix

object RecognitionStats {
    private var targetDetectSuccess = 0
    private var qrLocatorSuccess = 0
    private var qrRectifySuccess = 0
    private var qrVersionSuccess = 0
    private var qrPerspectiveSuccess = 0
    private var qrPerspectiveDecodeSuccess = 0
    private var otherQrDecodeSuccess = 0
    private var oneDDecodeSuccess = 0
    private var privateCodeDecodeSuccess = 0
    private var rectifyImageUses = 0

    /**
     * The three per-kind totals add up to totalCodesCnt: 265 + 1846 + 175 = 2286.
     */
    private const val totalCodesCnt = 2286
    private const val oneDCodesCnt = 265
    private const val qrCodesCnt = 1846
    private const val privateCodesCnt = 175

    private val qrDataDir = "${Environment.getExternalStorageDirectory().path}/calculate"
    private val ocrDataDir = "${Environment.getExternalStorageDirectory().path}/Android/data/com.coloros.ocrscanner"
    private val cameraDataDir = "/storage/emulated/0/Android/data/com.oplus.camera"
    private const val successTag = "success"
    private const val failTag = "fail"
    private const val screenShotTag = "screenShot"
    private const val blurTag = "blur"

    private var mode = 1
    private var nameKey = "name"
    /**
     * The first value is a number and the second a flag; setStateValue(3) on (0, false) gives (3,
     * false), and a following setStateFlag(true) gives (3, true).
     */
    private var state: Pair<Int, Boolean> = Pair(0, false)
    private val formatPairsA = ArrayList<Pair<BarcodeFormat, Int>>()
    private val formatPairsB = ArrayList<Pair<BarcodeFormat, Int>>()
    private val codeListA = ArrayList<Int>()
    private val codeListB = ArrayList<Int>()
    private val codeListC = ArrayList<Int>()
    private val codeListD = ArrayList<Int>()
    private val codeListE = ArrayList<Int>()
    private val codeListF = ArrayList<Int>()

    fun logMatrix(bitMatrix: BitMatrix?, name: String) {
    }

    fun setStateValue(num: Int) {
        state = Pair(num, state.second)
    }
    fun setState(num: Int, flag: Boolean) {
        state = Pair(num, flag)
    }
    fun setStateFlag(flag: Boolean) {
        state = Pair(state.first, flag)
    }

    /**
     * Percentages use integer arithmetic and truncate, so 1000 detections print 1000 * 100 / 2286
     * = 43%. Divisions by qrLocatorSuccess and qrVersionSuccess print 0 when that counter is zero,
     * while the fixed totals are divided directly. The rectify line prints qrLocatorSuccess minus
     * qrRectifySuccess, so 200 and 20 print 180 and 90%.
     */
    override fun toString(): String {
        return "总码数: $totalCodesCnt \n" +
                "一维码总码数: $oneDCodesCnt \n" +
                "二维码总码数: $qrCodesCnt \n" +
                "私有码总码数: $privateCodesCnt \n" +
                "目标检测成功数: $targetDetectSuccess , 目标检测成功率: ${targetDetectSuccess * 100 / totalCodesCnt}% " +
                "\n使用矫正图片次数: $rectifyImageUses , " +
                "\nQRCode-----------定位符检测成功数: $qrLocatorSuccess , QRCode-----------定位符检测成功率: ${qrLocatorSuccess * 100 / qrCodesCnt}% " +
                "\nQRCode-----------矫正符检测成功数: ${qrLocatorSuccess - qrRectifySuccess} , QRCode-----------矫正符检测成功率: ${if (qrLocatorSuccess == 0) 0 else (qrLocatorSuccess - qrRectifySuccess) * 100 / qrLocatorSuccess}% " +
                "\nQRCode-----------获取版本号成功数: $qrVersionSuccess , QRCode-----------获取版本号成功率: ${if (qrLocatorSuccess == 0) 0 else qrVersionSuccess * 100 / qrLocatorSuccess}% " +
                "\nQRCode-----------透视变化成功数: $qrPerspectiveSuccess , QRCode-----------透视变化成功率: ${if (qrVersionSuccess != 0) qrPerspectiveSuccess * 100 / qrVersionSuccess else 0}% " +
                "\nQRCode-----------透视变化decode成功数: $qrPerspectiveDecodeSuccess , QRCode-----------透视变化decode成功率: ${qrPerspectiveDecodeSuccess * 100 / qrCodesCnt}% " +
                "\n其他二维码解码成功数: $otherQrDecodeSuccess , " +
                "\n二维码解码成功数: ${qrPerspectiveDecodeSuccess + otherQrDecodeSuccess} , 二维码解码成功率: ${(qrPerspectiveDecodeSuccess + otherQrDecodeSuccess) * 100 / qrCodesCnt}% , " +
                "\n一维码解码成功数: $oneDDecodeSuccess , 一维码解码成功率: ${oneDDecodeSuccess * 100 / oneDCodesCnt}% , " +
                "\n私有码解码成功数: $privateCodeDecodeSuccess , 私有码解码成功率: ${privateCodeDecodeSuccess * 100 / privateCodesCnt}% , " +
                "\n全部码制解码成功数: ${qrPerspectiveDecodeSuccess + otherQrDecodeSuccess + oneDDecodeSuccess + privateCodeDecodeSuccess} , 全部码制解码成功率: ${(qrPerspectiveDecodeSuccess + otherQrDecodeSuccess + oneDDecodeSuccess + privateCodeDecodeSuccess) * 100 / totalCodesCnt}% \n"
    }
}
