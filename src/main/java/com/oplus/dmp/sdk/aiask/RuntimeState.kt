/*
 * Wraps a stage of the answering pipeline in RuntimeState and converts raw integer codes back to
 * RuntimeStateEnum entries through a map keyed by code.
 */
package com.oplus.dmp.sdk.aiask

/**
 * 运行时状态，用户问答过程中的提示，通知当前任务执行情况
 */
class RuntimeState(state: RuntimeStateEnum) : AIAskState<RuntimeState.RuntimeStateEnum, RuntimeState>(state) {
    enum class RuntimeStateEnum(var code: Int) {
        /** 搜索相关参考 */
        STATE_RETRIEVE(1000010),
        STATE_RERANKER(1000020),

        /** 问题回答中 */
        STATE_LLM_ANSWER(1000030),
        STATE_FAKE_STAGE_1(1000031),
        STATE_FAKE_STAGE_2(1000032),
        STATE_FAKE_STAGE_3(1000033),
        STATE_FAKE_STAGE_4(1000034),

        /** 展示loading */
        STATE_LOADING(1000050),

        /** 本轮的一些过程带入下一轮，用于需要请求输入 */
        STATE_FINISH(1000060)

    }

    companion object {
        val runtimeMap =
            RuntimeStateEnum.entries.associateBy {
                it.code
            }

        /**
         * This is a plain map lookup with no logging. For example, fromInt(1000031) gives
         * STATE_FAKE_STAGE_1, and any code outside the nine entries gives null.
         */
        fun fromInt(code: Int): RuntimeStateEnum? {
            return runtimeMap[code]
        }

        fun inRuntimeState(code: Int): Boolean {
            return RuntimeStateEnum.entries.any { it.code == code }
        }
    }
}
