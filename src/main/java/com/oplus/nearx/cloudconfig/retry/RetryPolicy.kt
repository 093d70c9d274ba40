/*
 * Abstracts how failed checks are timed: an implementation keeps lastCheckTime, exposes a download
 * read timeout and receives onInit with the controller, context and device id.
 */
package com.oplus.nearx.cloudconfig.retry

import android.content.Context
import com.oplus.nearx.cloudconfig.CloudConfigCtrl

/** When a failed check is tried again, and how long a download may take. */
interface RetryPolicy {
    /** Time of the last failed check, in ms as a string; "" when the last check succeeded. */
    var lastCheckTime: String

    /** Read timeout of a download, ms. */
    val retryTimeout: Long

    fun onInit(cloudConfig: CloudConfigCtrl, context: Context, deviceId: String)

    fun reset()
}
