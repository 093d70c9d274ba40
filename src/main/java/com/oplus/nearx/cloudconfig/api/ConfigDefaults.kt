package com.oplus.nearx.cloudconfig.api

/**
 * 默认的未知值
 */
val unknownValue = "UNKNOWN"
