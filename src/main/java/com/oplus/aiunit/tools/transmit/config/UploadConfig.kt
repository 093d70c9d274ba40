package com.oplus.aiunit.tools.transmit.config

/**
 * 上传时需要配置的相关文件server信息
 * @property env 文件上传环境
 * @property bucketName 上传的 bucketName
 * @property pluginName 业务名称
 * @property partSizeInMB 上传分段文件大小，默认是 20MB
 * @property fileSuffix 上传文件名后缀
 * @property retryTimes 上传失败后重试次数
 * @property onStateChange 上传状态改变的回调函数
 * @property onProcessChange 上传进度改变的回调函数
 */
data class UploadConfig(
    val env: String,
    val bucketName: String,
    val pluginName: String,
    val partSizeInMB: Int = 20,   // 单位是M
    val fileSuffix: String = "",
    val retryTimes: Int = 1,
    val onStateChange: (Int) -> Unit = {},
    val onProcessChange: (Float) -> Unit = {},
)
