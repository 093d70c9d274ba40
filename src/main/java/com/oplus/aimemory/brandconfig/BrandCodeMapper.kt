/*
 * Maps every Brand constant to a fixed numeric code string.
 */
package com.oplus.aimemory.brandconfig

/**
 * Brand.toBrandCode()
 * 将品牌映射为品牌代码
 */
fun Brand.toBrandCode(): String {
    return when (this) {
        Brand.OPPO -> "10001"
        Brand.ONEPLUS -> "10011"
        Brand.REALME -> "10003"
    }
}
