package com.oplus.dmp.sdk.analyzer.local.dict.cache.helper;

/**
 * cache obs helper
 *
 * @param <T> cache obs
 */
public interface ICacheObjectHelper<T> {
    /**
     * get cache
     *
     * @param path cache path
     * @return cache object
     */
    T getCache(String path);

    /**
     * put cache object
     *
     * @param path cache path
     * @param bean cache object
     * @return true success false failure
     */
    boolean putCache(String path, T bean);
}
