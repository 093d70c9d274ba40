/*
 * Hands out SpUtils wrappers over named SharedPreferences files, plain or encrypted, and keeps one
 * wrapper per file name for the life of the process. getSp and getEncryptedSp read and fill the
 * same map, so the first call for a name fixes which kind of wrapper that name gives.
 * getSpWithFallback tries the encrypted path and takes the plain one when that yields null. The
 * two fixed-name getters are getSp with set file names.
 */
package com.calnotec

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.platform.usercenter.common.util.AcLogUtil

object SpUtilsFactory {

    private const val TAG = "AcSpUtils"

    /**
     * 获取SDK公共的spUtil
     */
    @JvmStatic
    fun getSdkCommonSp(context: Context): SpUtils {
        return getSp("sdkCommonSp", context)
    }

    /**
     * 获取记录已登录账号的spUtil
     */
    @JvmStatic
    internal fun getLoggedSp(context: Context): SpUtils {
        return getSp("spLogged", context)
    }

    @JvmStatic
    fun getSp(fileName: String, context: Context): SpUtils {
        // The cache is keyed by file name only. Whichever of getSp or getEncryptedSp first stores
        // a name decides which wrapper later calls get.
        var spUtils = getCache()[fileName]
        // A cache miss opens the file in MODE_PRIVATE and wraps it unencrypted; that wrapper is
        // then reused for this name.
        if (spUtils == null) {
            val sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            spUtils = SpUtils(sharedPreferences, false, fileName)
            getCache()[fileName] = spUtils
        }
        return spUtils
    }

    /**
     * 获取加密过的spUtil
     */
    @JvmStatic
    fun getEncryptedSp(fileName: String, context: Context): SpUtils? {
        var spUtils = getCache()[fileName]
        return if (spUtils == null) {
            // Any exception while building the master key or the prefs yields null. Nothing is
            // cached then, so a later call tries again.
            kotlin.runCatching {
                // The master key uses the AES256_GCM scheme; preference names are encrypted with
                // AES256_SIV and values with AES256_GCM.
                val masterKey: MasterKey =
                    MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
                EncryptedSharedPreferences.create(
                    context,
                    fileName,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                ).apply {
                    AcLogUtil.i(TAG, "create EncryptedSharedPreferences for $fileName")
                    // Assigned inside apply so that fold's success branch can return the wrapper
                    // that was just cached.
                    spUtils = SpUtils(this, true, fileName)
                    getCache()[fileName] = spUtils
                }
            }.fold({ spUtils },
                {
                    AcLogUtil.e(TAG, "getEncryptedSp error! $it")
                    null
                })
        }
        else spUtils
    }

    /**
     * 优先返回加密的 SP，获取不到再降级获取明文 SP
     */
    @JvmStatic
    internal fun getSpWithFallback(fileName: String, context: Context): SpUtils? {
        // A plain instance cached here is returned by later getEncryptedSp calls for the same
        // name.
        return getEncryptedSp(fileName, context) ?: getSp(fileName, context)
    }

    /**
     * Created on the first getCache call and kept for the process.
     */
    private val spCache by lazy { HashMap<String, SpUtils>() }

    /**
     * Both getters and the fallback share this one map.
     */
    internal fun getCache() = spCache
}
