package com.oplus.scanengine.detector

import com.oplus.scanengine.common.data.ScanResult

/**
 *@Desc: 声明对外接口
 */
interface DetectCallback {
    /**
     * 返回结果列表方法
     *
     * @param results 结果列表
     */
    fun onResult(results : ArrayList<ScanResult>)
    /**
     * 无检测结果方法
     */
    fun onNoResult()
}
