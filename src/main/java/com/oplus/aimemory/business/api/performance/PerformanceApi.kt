package com.oplus.aimemory.business.api.performance

import com.oplus.aimemory.router.annotation.AutoService

/**
 * 性能模块服务接口
 */
@AutoService("com.oplus.aimemory.performance.PerformanceExport")
interface PerformanceApi {

    /**
     * 初始化
     */
    fun init()
}
