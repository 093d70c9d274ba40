/*
 * Maps a collection-type code to the name string passed on as a parameter; codes 1 and 2 get a
 * distinct video-guide name when isFromIntro is true, and codes outside 0 to 5 map to desktop.
 */
package com.oplus.aimemory.utils

object GuideTypeUtils {

    /**
     * 将获取种类转为参数
     * @param type 采集方式类型
     * @param isFromIntro 是否为采集引导页操作引导中的引导（尚未触发采集）
     */
    @JvmStatic
    fun getTypeName(type: Int, isFromIntro: Boolean = false) : String {
        return when (type) {
            0 -> "setting"
            1 ->
                if (isFromIntro) "cubeKeyUsageGuideVideo" else "cubeKey"

            2 ->
                if (isFromIntro) "3-fingerUpUsageGuideVideo" else "3-fingerUp"

            3 -> "xiaobupro"
            4 -> "screenshot"
            5 -> "cloud_service"
            else -> "desktop"
        }
    }
}
