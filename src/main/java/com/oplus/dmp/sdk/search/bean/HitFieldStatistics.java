/*
 * Statistician for the hit-field distribution; the flag passed to the superclass forces it on for
 * a request and defaults to false.
 */
package com.oplus.dmp.sdk.search.bean;

/**
 * 统计命中字段分布的函数
 *
 * @param isRequiredFieldHitStatistics 是否强制开启这次请求的命中字段分布统计功能，默认不开启
 * */
public final class HitFieldStatistics extends Statistician {
    public HitFieldStatistics(boolean isRequiredFieldHitStatistics) {
        super(isRequiredFieldHitStatistics);
    }

    /**
     * 默认不开启
     * */
    public HitFieldStatistics() {
        this(false);
    }
}
