package com.oplus.okvrw.cdatastore

import android.content.Context
import android.util.Log
import com.oplus.okvrw.base.KVBackend
import com.oplus.okvrw.base.KVSettings

class CDataStoreEngine(context: Context) : KVBackend<CDataStoreRW>(context) {

    companion object {
        private const val TAG = "CDataStoreEngine"
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun load(name: String, settings: KVSettings): CDataStoreRW? {
        // An exception from construction is logged and turned into a null result. Preload runs in
        // the background; a failure there is logged and the store then reads straight from the file.
        return runCatching {
            Log.d(TAG, "createRW $name settings = $settings")
            CDataStoreRW(context, name, settings.isSpMigrate(), settings.multiProcess).also {
                // Without preload, reads go straight to the store.
                if (settings.preload) {
                    it.preload()
                }
            }
        }.getOrElse {
            Log.e(TAG, "createRW $name err!. $it")
            null
        }
    }
}
