/*
 * Enumerates the three device brands the brand configuration code recognizes.
 */
package com.oplus.aimemory.brandconfig

/**
 * 品牌枚举
 */
enum class Brand {
    OPPO,
    ONEPLUS,
    REALME,
}
