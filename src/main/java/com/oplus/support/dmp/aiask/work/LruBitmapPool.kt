/*
 * Keeps decoded bitmaps in an android.util.LruCache whose limit is a count of entries, set once at
 * construction from the device memory class. Readers take the read lock and writers the write lock
 * of one shared ReentrantReadWriteLock. The system memory callbacks registered in init either
 * empty the cache or cut it to half its entry limit. A put first drops the least recently used
 * entry when the cache is at its limit, and get reports recycled bitmaps as absent.
 */
package com.oplus.support.dmp.aiask.work

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.LruCache
import com.oplus.dmp.sdk.common.log.Logger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * 基于Lru实现的Bitmap缓存池,带淘汰机制，但不指定删除指定的。
 */
class LruBitmapPool<K : Any>(context: Context) {
    companion object {
        /**
         * Amount of bitmap data cached at once as a fraction of the device memory class.
         */
        const val MEMORY_LIMIT_SCALE = 0.4f
    }


    private lateinit var lruCache: LruCache<K, Bitmap>
    private val lock = ReentrantReadWriteLock()

    /**
     * Max byte memory to use.
     */
    private var maxMemorySize: Int = -1

    /**
     * Memory size
     */
    private var currentSize: Int = 1

    /**
     * The maximum number of bitmap uses
     */
    private var maxSize: Int = -1

    /**
     * Returns a byte budget. Memory class 256 on a normal device gives round(256*1024*1024*2*0.4)
     * = 214748365. With no ActivityManager the memory class falls back to 10 and the low-RAM share
     * is used, giving 6920602.
     */
    private fun calculateMemoryLimit(activityManager: ActivityManager?): Int {
        val memoryClass = activityManager?.memoryClass ?: 10
        // The memory class is in MB; two bytes per unit, with a smaller share on low RAM devices.
        val scale = if (isLowRamDevice(activityManager)) 0.33f else MEMORY_LIMIT_SCALE
        return Math.round(memoryClass * 1024 * 1024 * 2 * scale)
    }

    private fun isLowRamDevice(activityManager: ActivityManager?): Boolean {
        // A missing ActivityManager counts as low RAM, so the smaller share applies.
        return activityManager?.isLowRamDevice ?: true
    }

    private fun initCache(context: Context) {
        val systemService = context.getSystemService(Context.ACTIVITY_SERVICE)
        val memoryLimit = calculateMemoryLimit(systemService as? ActivityManager)
        // The entry limit assumes 128KB per bitmap. The 214748365 budget is over the 66846720 cap,
        // so maxSize is 510, while 6920602 gives 6920602 / 131072 = 52 entries.
        maxSize = if (memoryLimit > 510 * 128 * 1024) {
            // Never cache more than 510 entries of 128KB each.
            maxMemorySize = 510 * 128 * 1024
            //计算最大缓存数量，
            510
        } else {
            maxMemorySize = memoryLimit
            //计算最大缓存数量，
            memoryLimit / (128 * 1024)
        }
        // LruCache keeps its default sizeOf here, so maxSize counts entries, not bytes.
        lruCache = LruCache(maxSize)
    }

    /**
     * 缓存是否填满
     */
    private fun isCacheFull(bitmap: Bitmap): Boolean = lruCache.size() >= maxSize

    init {
        initCache(context)
        context.registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onConfigurationChanged(newConfig: Configuration) {}

            override fun onLowMemory() {
                Logger.d("LRUBitmapPool", "onLowMemory")
                clear()
            }

            override fun onTrimMemory(level: Int) {
                trimCache(level)
            }
        })
    }

    private fun trimCache(level: Int) {
        // Levels above TRIM_MEMORY_UI_HIDDEN empty the cache, RUNNING_CRITICAL and UI_HIDDEN halve
        // the entry count, and lower levels leave it as is.
        if (level > ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {//20
            lruCache.trimToSize(0)

        } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {// 15  或20
            lruCache.trimToSize(maxSize / 2)
        }
    }


    /**
     * Clears the pool.
     */
    fun clear() {
        lock.write {
            lruCache.evictAll()
            currentSize = 0
        }
    }

    /**
     * Returns bitmap from cache or null if not present.
     */
    fun get(key: K): Bitmap? {
        var bitmap: Bitmap? = null
        lock.read {
            bitmap = lruCache.get(key)
            // A recycled bitmap stays in the cache but is returned as null.
            if (bitmap?.isRecycled == true) {
                bitmap = null
            }
        }
        return bitmap
    }

    /**
     * Puts bitmap into cache.
     */
    fun put(key: K, bitmap: Bitmap?): Boolean {
        lock.write {
            // Null and recycled bitmaps are rejected with false and never stored.
            if (bitmap == null) return false
            if (bitmap.isRecycled) {
                Logger.d("LRUBitmapPool") {
                    "put bitmap error:recycle=${bitmap.isRecycled},bitmap size=${bitmap.byteCount}," +
                            "memorySize=$currentSize"
                }
                return false
            }
            if (isCacheFull(bitmap)) {
                // Trimming to maxSize - 1 drops the least recently used entry, so the new one fits
                // within the limit.
                lruCache.trimToSize(maxSize - 1)
            }

            lruCache.put(key, bitmap)
            Logger.d("LRUBitmapPool") {
                "put:size=${bitmap.byteCount},memorySize=$currentSize"
            }
            return true
        }
    }

}
