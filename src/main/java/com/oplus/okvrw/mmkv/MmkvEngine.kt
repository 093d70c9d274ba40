/*
 * Backend that starts the MMKV library once, when it is constructed, and creates MmkvRW stores by
 * name. If startup fails, the error is logged rather than thrown and the engine reports itself
 * unavailable. If creating a store fails, the error is logged and load returns null.
 */
package com.oplus.okvrw.mmkv

import android.content.Context
import android.util.Log
import com.oplus.okvrw.base.KVBackend
import com.oplus.okvrw.base.KVSettings
import com.tencent.mmkv.MMKV

/**
 * RW engine of MMKV
 */

class MmkvEngine(context: Context) : KVBackend<MmkvRW>(context) {
    companion object {
        private const val TAG = "MMKVEngine"
    }

    /**
     * Set only after MMKV.initialize succeeds; isAvailable tests it for null.
     */
    private var rootDir: String? = null

    init {
        try {
            rootDir = MMKV.initialize(context)
            Log.d(TAG, "init $rootDir")
        } catch (ex: Throwable) {
            Log.e(TAG, "init MMKVEngine failed!. $ex")
        }
    }

    override fun isAvailable(): Boolean = rootDir != null

    override fun load(name: String, settings: KVSettings): MmkvRW? {
        return try {
            Log.d(TAG, "createRW $name settings = $settings")
            MmkvRW(context, name)
        } catch (ex: Throwable) {
            Log.e(TAG, "createRW $name err. $ex")
            null
        }
    }
}
