package com.heytap.okhttp.extension.retry

import com.calvatro.ConfigEntity
import com.calvatro.FieldIndex

/** 接口URL重试实体定义. */
@ConfigEntity
data class RetryEntity(
    /** 需要重试的接口URL. */
    @FieldIndex(index = 1) val retryUrl: String = "",
    /** 接口URL重试次数. */
    @FieldIndex(index = 2) val retryCount: String = "")
