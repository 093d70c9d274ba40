/*
 * Creates SharedPrefsRW stores by name. The settings are only logged here, and an exception from
 * construction is logged and returned as null.
 */
package com.oplus.okvrw.csp

import android.content.Context
import android.util.Log
import com.oplus.okvrw.base.KVBackend
import com.oplus.okvrw.base.KVSettings

class CspEngine(context: Context) : KVBackend<SharedPrefsRW>(context) {

    companion object {
        private const val TAG = "CSPEngine"
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun load(name: String, settings: KVSettings): SharedPrefsRW? {
        return runCatching {
            Log.d(TAG, "createRW $name settings = $settings")
            // The SharedPreferences file with this name is opened in private mode when the store
            // is constructed.
            SharedPrefsRW(context, name)
        }.getOrElse {
            Log.e(TAG, "createRW $name err. $it")
            null
        }
    }
}
