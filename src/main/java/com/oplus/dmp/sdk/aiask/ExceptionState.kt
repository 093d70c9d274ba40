/*
 * Declares the integer codes treated as error or exception states, gathers them into one set, and
 * offers a membership test, so that a raw code received at run time can be recognised as an error.
 * ExceptionState wraps any such Int as an AIAskState. The constants live in the companion of the
 * nested ExceptionStateConst annotation. inErrorState reads the errorCodes set declared beside
 * them, so a code counts as an error only once it is listed there. No listed code matches a
 * PrepareStateEnum or RuntimeStateEnum code, or the -9 used by NotSupportState.
 */
package com.oplus.dmp.sdk.aiask

/**
 * 错误异常状态
 * 运行中可能发生的错误类型
 */
class ExceptionState(state: Int) : AIAskState<Int, ExceptionState>(state) {
    /**
     * The companion sits on ExceptionState itself, so callers can test a raw code without building
     * a state object.
     */
    companion object {
        /**
         * This is a plain membership lookup in errorCodes, and any Int is accepted. For example,
         * inErrorState(-4) is true because -4 is ERROR_SERVICE_UNAVAILABLE. inErrorState(951) is
         * false because 951 is the PrepareStateEnum STATE_NO_MODEL code and is not in the set.
         */
        fun inErrorState(code: Int) = code in ExceptionStateConst.errorCodes
    }

    /**
     * Runtime retention keeps the annotation visible to reflection. It has no parameters, so it
     * only marks a value parameter or type, and applying it does not make the compiler check that
     * the value is one of the codes below. Its companion holds the code constants, reached as
     * ExceptionStateConst.NAME.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    annotation class ExceptionStateConst {
        companion object {
            /** 状态-索引数据量为空 */
            const val STATE_INDEX_NO_STORAGE = -12

            /** 状态-文档检索失败 */
            const val STATE_AI_SEARCH_FAIL = -1

            /** 状态-未命中索引文档/最终来源都为默认图标 */
            const val STATE_NO_REFERENCE = -10

            /** 运行中-远程服务不可用 */
            const val ERROR_SERVICE_UNAVAILABLE = -4

            /** 运行中-远程服务调用异常 */
            const val ERROR_REMOTE_CALL_EXCEPTION = -5

            /** 运行中-远程服务返回目标数据为空 */
            const val ERROR_REMOTE_NONE_CONTENT = -6

            /**
             * This group uses six- and seven-digit values, so none of them collides with the other
             * codes in this companion, which lie between -12 and 960. Each of them is also listed
             * in errorCodes.
             */
            const val AISEARCH_PARAM_ILLEGAL = 100001                //入参错误
            const val AISEARCH_API_AUTH_FAIL = 100002                 //鉴权失败
            const val AISEARCH_SERVER_EXCEPTION = 100007              //服务端异常
            const val AISEARCH_QUERY_MEANINGLESS = 3000452            //检索问题无意义
            const val AISEARCH_SAFETY_QUERY = 3000603                 //query安全检测不通过
            const val AISEARCH_SAFETY_CHUNCK = 3000451                 //文本安全检测不通过
            const val AISEARCH_SAFETY_LLM_ANSWER = 3000604           //LLM回答安全检测不通过
            const val AISEARCH_LLM_TIMEOUT  = 3000502                  //LLM超时或4XX异常
            const val AISEARCH_AI_SERVICE_FAIL = 200001               //模型服务不可用
            const val AISEARCH_CLIENT_EXCEPTION = 100100             //端侧异常
            const val AISEARCH_CLIENT_TIMEOUT = 100101               //请求超时
            const val AISEARCH_CLIENT_SOCKET_EXCEPTION = 100102     //socket异常
            const val AISEARCH_CLIENT_INVALID_PARAMETER = 100103    //缺少STREAM指令

            /** 运行中: 通用重试状态 */
            const val STATE_400 = 400

            /** 运行中: 素材正文+链接，返回LLM,toLLM速度太快，LLM给的回答都很快 */
            const val STATE_401 = 401

            /** 运行中: 端侧服务异常，如搜索超过规定时间 */
            const val STATE_502 = 502

            /** 运行中: 网络问题和鉴权问题*/
            const val STATE_22 = 22

            /** 运行中: 网络问题和鉴权问题*/
            const val STATE_62 = 62

            /** 运行中: 重试状态，已走重试补偿流程，但是仍在重试，显示重试弹窗 */
            const val STATE_300 = 300

            /** 运行中: 重试状态，已走重试补偿流程，但是仍输入指定的敏感词 */
            const val STATE_302 = 302

            /** 运行中: 重试状态，已走重试补偿流程，但是仍在重试，显示重试弹窗 */
            const val STATE_305 = 305

            /** 运行中: 重试状态，超过最大重试次数，模型侧异常，建议稍后重试 */
            const val STATE_307 = 307

            /** 运行中: 端云问题和模型问题，端侧服务异常，建议稍后重试 */
            const val STATE_70 = 70

            const val STATE_71 = 71
            const val STATE_105 = 105
            const val STATE_106 = 106
            const val STATE_107 = 107

            const val STATE_700 = 700
            const val STATE_701 = 701
            const val STATE_702 = 702
            const val STATE_703 = 703

            /** 无法为您提供云端搜索模型 */
            const val STATE_704 = 704

            const val STATE_800 = 800
            const val STATE_801 = 801
            const val STATE_802 = 802
            const val STATE_803 = 803
            const val STATE_804 = 804
            const val STATE_805 = 805

            const val STATE_900 = 900
            const val STATE_901 = 901
            const val STATE_902 = 902

            /** 请开启时间服务后再试 */
            const val STATE_903 = 903
            const val STATE_904 = 904
            const val STATE_905 = 905
            const val STATE_906 = 906
            const val STATE_907 = 907

            const val STATE_950 = 950
            const val STATE_954 = 954
            const val STATE_955 = 955

            /** 当前有多个帐号在服务区 ，AI用器不可用，视帐号不可用 */
            const val STATE_957 = 957

            /** 帐号注销中，AI用器不可用，视帐号不可用*/
            const val STATE_958 = 958

            /** 帐号未登录，AI用器不可用，视帐号不可用 */
            const val STATE_959 = 959

            /** 帐号登录异常，AI用器不可用，视帐号不可用 */
            const val STATE_960 = 960

            /**
             * Every constant declared in this companion, 59 in all, appears here exactly once,
             * with no duplicate values. A new code therefore needs a matching entry here, or
             * inErrorState returns false for it. The order of entries has no effect on the test.
             */
            val errorCodes =
                setOf(
                    STATE_22,
                    STATE_62,
                    STATE_70,
                    STATE_71,
                    STATE_105,
                    STATE_106,
                    STATE_107,
                    STATE_300,
                    STATE_302,
                    STATE_305,
                    STATE_307,
                    STATE_400,
                    STATE_401,
                    STATE_502,
                    STATE_700,
                    STATE_701,
                    STATE_702,
                    STATE_703,
                    STATE_704,
                    STATE_800,
                    STATE_801,
                    STATE_802,
                    STATE_803,
                    STATE_804,
                    STATE_805,
                    STATE_900,
                    STATE_901,
                    STATE_902,
                    STATE_903,
                    STATE_904,
                    STATE_905,
                    STATE_906,
                    STATE_907,
                    STATE_950,
                    STATE_954,
                    STATE_955,
                    STATE_957,
                    STATE_958,
                    STATE_959,
                    STATE_960,
                    STATE_AI_SEARCH_FAIL,
                    STATE_NO_REFERENCE,
                    ERROR_SERVICE_UNAVAILABLE,
                    ERROR_REMOTE_CALL_EXCEPTION,
                    ERROR_REMOTE_NONE_CONTENT,
                    AISEARCH_PARAM_ILLEGAL,
                    AISEARCH_API_AUTH_FAIL,
                    AISEARCH_QUERY_MEANINGLESS,
                    AISEARCH_SAFETY_QUERY,
                    AISEARCH_SAFETY_CHUNCK,
                    AISEARCH_SAFETY_LLM_ANSWER,
                    AISEARCH_LLM_TIMEOUT,
                    AISEARCH_AI_SERVICE_FAIL,
                    AISEARCH_CLIENT_EXCEPTION,
                    AISEARCH_CLIENT_TIMEOUT,
                    AISEARCH_CLIENT_SOCKET_EXCEPTION,
                    AISEARCH_CLIENT_INVALID_PARAMETER,
                    AISEARCH_SERVER_EXCEPTION,
                    STATE_INDEX_NO_STORAGE
                )
        }
    }
}
