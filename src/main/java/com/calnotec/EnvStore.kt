/*
 * A process-wide NetworkBase subclass whose overrides decide the region check and report isOpen as
 * false. getInstance builds it once and keeps the application context, never the caller's own.
 */
package com.calnotec

import android.annotation.SuppressLint
import android.content.Context
import com.calvatro.NetworkBase
import com.calvatro.DeviceInfoUtil

/**
 * Network environment of the account SDK (server URLs, Retrofit) for this process.
 */
class EnvStore private constructor(context: Context) : NetworkBase(context) {

    /**
     * Reads the region from the mContext that NetworkBase holds, on every call.
     */
    override fun isOverseaOnePlus(): Boolean = DeviceInfoUtil.isOverseaRegion(mContext)

    override fun isOpen(): Boolean = false

    companion object {
        /** Set once AcIDAccountManager.init ran. */
        @JvmField
        var initialized: Boolean = false

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: EnvStore? = null

        @JvmStatic
        fun getInstance(context: Context): EnvStore =
            instance ?: synchronized(this) {
                instance ?: EnvStore(context.applicationContext).also { instance = it }
            }
    }
}
