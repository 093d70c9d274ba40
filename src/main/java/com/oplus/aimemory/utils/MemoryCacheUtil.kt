/*
 * Path helpers for per-memory JSON cache files, plus deep map merging and deletion. Every path
 * lookup goes through getCacheDirPath, which recreates the directory when it is missing.
 */
package com.oplus.aimemory.utils

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import java.io.File

/**
 * The cache files of memory attach infos: one JSON file per memory id, under files/memory_cache.
 */
object MemoryCacheUtil {
    private const val TAG = "MemoryCacheUtil"
    private const val CACHE_DIR = "memory_cache"
    private const val CACHE_SUFFIX = ".json"

    /** The cache directory, created when missing. */
    @JvmStatic
    fun getCacheDirPath(): String {
        val dir = File(AppContextHolder.context.filesDir, CACHE_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * Example: id "m1" gives ".../memory_cache/m1.json". The directory is created even when only
     * the path is wanted.
     */
    @JvmStatic
    fun getCacheFilePath(memoryId: String): String =
        File(getCacheDirPath(), memoryId + CACHE_SUFFIX).absolutePath

    /**
     * Merges source into target (target is changed): nested maps are merged key by key, other
     * values of source replace those of target.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun mergeMaps(target: Map<String, Any?>, source: Map<String, Any?>) {
        // Precondition: target, and any nested map that gets merged, must be mutable at runtime. A
        // read-only map throws on the first write.
        val out = target as MutableMap<String, Any?>
        source.forEach { (key, value) ->
            val old = out[key]
            // Example: target {a:{x:1,y:2}} with source {a:{y:3}, b:4} becomes {a:{x:1,y:3}, b:4}.
            if (old is Map<*, *> && value is Map<*, *>) {
                mergeMaps(old as Map<String, Any?>, value as Map<String, Any?>)
            } else {
                // A null or non-map source value replaces the old value outright, even a nested
                // map.
                out[key] = value
            }
        }
    }

    @JvmStatic
    fun deleteCacheFilesByIds(memoryIds: List<String>) {
        memoryIds.forEach { id ->
            val file = File(getCacheFilePath(id))
            // A missing file is skipped silently. A failed delete is only logged, and the loop
            // continues with the next id.
            if (file.exists() && !file.delete()) {
                AiMemoryLog.warn(TAG, "deleteCacheFilesByIds: delete failed, $id")
            }
        }
    }

    @JvmStatic
    fun clearCache() {
        FileUtils.deleteRecursively(File(getCacheDirPath()), false)
    }
}
