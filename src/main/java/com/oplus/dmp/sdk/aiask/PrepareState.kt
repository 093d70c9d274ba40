/*
 * Wraps a readiness code in PrepareState and maps raw integer codes back to PrepareStateEnum
 * entries through a map keyed by code, built once from the ten enum entries.
 */
package com.oplus.dmp.sdk.aiask

import com.oplus.dmp.sdk.common.log.Logger

/**
 * 准备状态，是否具备可以使用能力的状态，索引未完成会导致无法使用
 */
class PrepareState(state: PrepareStateEnum) : AIAskState<PrepareState.PrepareStateEnum, PrepareState>(state) {

    enum class PrepareStateEnum(var code: Int) {
        /** 同意修改 */
        STATE_NOT_AGREE_AI_ASK(-11),

        /** 同意协议 */
        STATE_NOT_AGREE_AI_UNIT(952),

        /** 没有模型 */
        STATE_NO_MODEL(951),

        /** 下载中 */
        STATE_MODEL_DOWNLOADING(953),

        /** 等待安装 */
        STATE_NOT_INSTALL(961),

        /** 部署中 */
        STATE_INSTALLING(962),

        /** 无权限 */
        STATE_NO_PERMISSION(-7),

        /** 无索引，点击此按钮，去建立索引，索引优化 */
        STATE_NO_INDEX(-2),

        /** 索引中 */
        STATE_INDEXING(-8),

        /** 去登录 */
        STATE_REQUIRE_LOGIN(956)
    }

    companion object {
        const val TAG = "PrepareState"

        val prepareStateMap = PrepareStateEnum.entries.associateBy { it.code }
        /**
         * An unknown code is logged as a warning and yields null. For example, fromInt(956)
         * returns STATE_REQUIRE_LOGIN, while fromInt(0) logs a warning and returns null.
         */
        fun fromInt(code: Int): PrepareStateEnum? {
            if (prepareStateMap.containsKey(code)) {
                return prepareStateMap[code]
            }
            Logger.w(TAG, "$code not ready prepareState")
            return null
        }

        fun inPrepareState(code: Int): Boolean {
            // This is a linear scan over the ten entries. It gives the same answer as
            // fromInt(code) != null but never writes a log line.
            return PrepareStateEnum.entries.any { it.code == code }
        }
    }
}
