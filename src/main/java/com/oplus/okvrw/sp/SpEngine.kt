/*
 * Backend for Android SharedPreferences that creates one SpRW per requested name. It always
 * reports itself available, only logs the settings, and turns a failed construction into a logged
 * null.
 */
package com.oplus.okvrw.sp

import android.content.Context
import android.util.Log
import com.oplus.okvrw.base.KVBackend
import com.oplus.okvrw.base.KVSettings

/**
 * RW engine of SharedPreferences
 */

class SpEngine(context: Context) : KVBackend<SpRW>(context) {
    companion object {
        private const val TAG = "SPEngine"
    }

    override fun isAvailable(): Boolean = true

    override fun load(name: String, settings: KVSettings): SpRW? {
        return try {
            Log.d(TAG, "createRW $name settings = $settings")
            SpRW(context, name)
        } catch (ex: Throwable) {
            Log.e(TAG, "createRW $name err. $ex")
            null
        }
    }
}
