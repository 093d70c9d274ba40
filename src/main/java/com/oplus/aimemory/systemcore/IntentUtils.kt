package com.oplus.aimemory.systemcore

import android.content.Intent
import com.oplus.aimemory.debug.AiMemoryLog.errorWithThrowable

/**
 * desc: Intent工具类, 放一些处理Intent相关的方法
 */
object IntentUtils {

    private const val TAG = "IntentUtils"

    private val emptyIntent = Intent()

    /**
     * 从Intent中获取对应key的参数, 内部多了try-catch, 外部如果intent为空, 可以用于兜底逻辑
     *
     * @param intent Intent, 可空对象
     * @param key Int参数的key, 为空的话,兜底返回defaultValue
     * @param defaultValue 兜底Int参数
     * @return 有可能为用户期望的Int值或者用户期望的兜底值
     */
    @JvmStatic
    fun getIntExtraOrDefault(intent: Intent?, key: String?, defaultValue: Int): Int {
        var value = defaultValue
        // A null intent or null key returns defaultValue without touching the intent.
        if (intent != null && key != null) {
            // Reading extras can throw; on any exception the default is kept and the error is
            // logged.
            try {
                value = intent.getIntExtra(key, defaultValue)
            } catch (e: Exception) {
                errorWithThrowable(TAG,
                    "getIntExtra, catch error. key = $key, defaultValue=$defaultValue, e="
                , e)
            }
        }
        return value
    }
}
