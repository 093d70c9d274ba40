/*
 * Carries the verify result: validity flag, payload path and config identity.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo

internal data class SourceDownRet(
    val isDataValid: Boolean = false,
    val tempConfigFile: String? = "", //存储下载成功之后的临时文件路径
    val updateConfig: ConfigIdInfo? = null
)
