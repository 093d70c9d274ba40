/*
 * Clears a named preference file through the provider's CLEAR_CACHE method, and adds the key to
 * the request only when it is non-null. It is invoked as a function over a ContentProviderClient
 * that may be null, and yields whether the provider reported success.
 */
package com.calnotec

import android.content.ContentProviderClient
import android.os.Bundle
import com.platform.usercenter.common.util.AcLogUtil

internal class ClearSpAction(
    private val fileName: String,
    private val key: String?,
    private val encrypted: Boolean
) : (ContentProviderClient?) -> Boolean {
    override fun invoke(provider: ContentProviderClient?): Boolean {
        var result = false
        if (provider == null) {
            AcLogUtil.e("AcRequestHelper", "clear file $fileName" + " failed: provider is null")
        } else {
            val extras = Bundle().apply {
                key?.let { putString("EXTRA_SP_KEY", it) }
                putBoolean("EXTRA_SP_MUST_ENCRYPTED", encrypted)
            }
            // The result stays false when the provider returns no bundle.
            result = provider.call("CLEAR_CACHE", fileName, extras)?.getBoolean("EXTRA_RESULT") ?: result
            AcLogUtil.i("AcRequestHelper", "clear file $fileName $result")
        }

        return result
    }

}
