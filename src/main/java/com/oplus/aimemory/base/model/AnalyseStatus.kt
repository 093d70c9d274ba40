package com.oplus.aimemory.base.model

/**
 * 分析状态
 */
sealed interface AnalyseStatus {
    /**
     * 分析失败
     *
     * @param show 状态是否展示
     */
    data class AnalyseFail(val show: Boolean) : AnalyseStatus

    /**
     * 分析成功
     *
     * @param size 数量
     * @param show 状态是否展示
     */
    data class AnalyseSuccess(val size: Int, val show: Boolean) : AnalyseStatus

    /**
     * 正在进行二次分析
     *
     * @param size 数量
     */
    data class AnalysingDeep(val size: Int) : AnalyseStatus

    /**
     * 循环分析中
     */
    data object AnalysingLoop : AnalyseStatus

    /**
     * 正在进行一次分析
     * @param size 数量
     */
    data class AnalysingFirst(val size: Int) : AnalyseStatus

    /**
     * 没有状态
     *
     */
    data object NoneState : AnalyseStatus {
        /**
         * Overridden so that logs show "None" instead of the data object's default "NoneState".
         */
        override fun toString(): String = "None"
    }
}
