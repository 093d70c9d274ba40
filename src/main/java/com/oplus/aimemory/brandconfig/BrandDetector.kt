/*
 * Resolves the device brand from a brand string, Build.BRAND by default, and caches per-brand
 * booleans lazily, so each flag runs the lookup at most once.
 */
package com.oplus.aimemory.brandconfig

import android.os.Build

/**
 * Brand Detector
 * 按品牌检测和解析品牌
 */
object BrandDetector {
    // 直接检查
    private val oppoCheck: Boolean by lazy { parseBrand() == Brand.OPPO }
    val onePlusCheck: Boolean by lazy { parseBrand() == Brand.ONEPLUS }
    val realmeCheck: Boolean by lazy { parseBrand() == Brand.REALME }

    /**
     * 解析当前品牌
     * @return 品牌枚举，无法识别时返回 null
     */
    @JvmStatic
    fun parseBrand(brand: String = Build.BRAND): Brand? {
        // Match is exact but case-insensitive; an unrecognized value returns null, which leaves
        // every check false.
        return when {
            brand.equals("OPPO", true) -> Brand.OPPO
            brand.equals("ONEPLUS", true) -> Brand.ONEPLUS
            brand.equals("REALME", true) -> Brand.REALME
            else -> null
        }
    }
}
