package com.platform.usercenter.account.ams.apis.beans

/**
 *   Desc : ENV 环境的请求参数
 */
data class AcEnvInfoPkg(val appId: String, val deviceId: String, val pkgName: String, val pkgNameSign: String, val envParam: String)
