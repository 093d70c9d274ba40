/*
 * Offers one lazily created instance tied to the application context, through which
 * RecommendScanner passes each pending recommendation to saveRecommend.
 */
package com.oplus.aimemory.scan.recommend

import android.content.Context
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.update.recommend.RecommendData

/**
 * 管理推荐数据的保存。
 */
class RecommendDataSaver private constructor(private val context: Context) {
    fun saveRecommend(recommend: RecommendData) {
    }

    companion object {
        val instance by lazy {
            RecommendDataSaver(AppContextHolder.context)
        }
    }
}
