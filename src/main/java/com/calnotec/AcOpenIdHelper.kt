/*
 * Gives one random id per app install, kept in private preferences; getInstance keeps a single
 * helper built on the application context.
 */
package com.calnotec

import android.content.Context
import java.util.UUID

/**
 * Device-unique id of this app install, kept in its preferences.
 */
class AcOpenIdHelper private constructor(private val context: Context) {

    fun getDuid(): String {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // With no stored value, a random UUID is made, saved with apply and returned; later calls
        // return that saved string.
        return sp.getString(KEY_DUID, null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString(KEY_DUID, it).apply()
        }
    }

    companion object {
        private const val SP_NAME = "ac_open_id"
        private const val KEY_DUID = "duid"

        @Volatile
        private var instance: AcOpenIdHelper? = null

        @JvmStatic
        fun getInstance(context: Context): AcOpenIdHelper =
            instance ?: synchronized(this) {
                instance ?: AcOpenIdHelper(context.applicationContext).also { instance = it }
            }
    }
}
