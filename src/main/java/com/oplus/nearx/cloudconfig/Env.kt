/*
 * DEV and TEST count as debug; testUpdateUrl appends the check-update path to the base URL.
 */
package com.oplus.nearx.cloudconfig

import com.oplus.nearx.env.EnvironmentUrls

enum class Env {
    RELEASE, TEST, DEV;

    fun isDebug() = this == DEV || this == TEST


    /**
     * app检测更新的测试网络地址
     */
    fun testUpdateUrl() = EnvironmentUrls.baseUrl() + "/v2/checkUpdate"
}
