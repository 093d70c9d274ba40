/*
 * Writes one key and value into a named preference file through the provider's SAVE method. The
 * outcome is left in res and a matching text in msg for the caller to read after invoke.
 */
package com.calnotec

import android.content.ContentProviderClient
import android.os.Bundle

internal class WriteSpAction(
    private val fileName: String, 
    private val key: String,
    private val content: String,
    private val encrypted: Boolean
) : (ContentProviderClient?) -> Unit {
    var res = false
    var msg = ""

    override fun invoke(client: ContentProviderClient?) {
        val extras = Bundle().apply {
            putString("EXTRA_SP_KEY", key)
            putString("EXTRA_SP_VALUE", content)
            putBoolean("EXTRA_SP_MUST_ENCRYPTED", encrypted)
        }

        // A null client, a null bundle or a missing result all end as false.
        res = client?.call("SAVE", fileName, extras)?.getBoolean("EXTRA_RESULT") ?: false

        msg = if (res) {
            "write $fileName success!"
        } else {
            "write $fileName error: Call provider error!"
        }
    }

}
