/*
 * Both functions ask the account app's provider through AcRequestHelper.callProvider and read one
 * key from the returned Bundle.
 */
package com.calnotec

import android.content.Context
import android.os.Bundle
import com.platform.usercenter.common.util.AcRequestHelper

/**
 * Login state as the device's account app reports it over IPC: 1 logged in, 2 logged out, 0 when the
 * account app can't tell (not installed, or too old).
 */
object LoginStatusProvider {
    private const val SP_NAME = "ac_login_status"
    private const val KEY_LAST_ID = "last_account_id"

    @JvmStatic
    fun getLoginStatus(context: Context?): Int {
        if (context == null) return 0
        val result: Bundle? = AcRequestHelper.callProvider(context, "getLoginStatus", null)
        // A missing Bundle or a missing loginStatus key both give 0.
        return result?.getInt("loginStatus", 0) ?: 0
    }

    /**
     * True when the account app now reports another account id than the one seen last time; the
     * new id is remembered.
     */
    @JvmStatic
    fun isAccountChanged(context: Context): Boolean {
        val result: Bundle = AcRequestHelper.callProvider(context, "getAccountId", null) ?: return false
        val current = result.getString("accountId") ?: return false
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val last = sp.getString(KEY_LAST_ID, null)
        sp.edit().putString(KEY_LAST_ID, current).apply()
        // Each call that finds an id overwrites the stored one, so only the first caller after a
        // change sees true. Example: stored a and current b gives true and stores b, and the next
        // call gives false. The first id ever seen gives false.
        return last != null && last != current
    }
}
