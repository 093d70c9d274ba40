/*
 * Fetches the account entity through AccountAgent on every call, with no caching. getSsoid falls
 * back to AppContextHolder's context when no Context is passed.
 */
package com.oplus.aimemory.account

import android.content.Context
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.model.AccountEntity
import com.oplus.aimemory.AppContextHolder

object AccountEntityHelper {

    @JvmStatic
    fun getAccountEntity(context: Context): AccountEntity {
        return AccountAgent.getAccountEntity(context, "")
    }

    @JvmStatic
    fun getSsoid(context: Context = AppContextHolder.getContext()): String {
        // A null ssoid becomes "", so callers must treat an empty string as no account id.
        return getAccountEntity(context).ssoid ?: ""
    }
}
