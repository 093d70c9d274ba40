/*
 * Stores lastCheckTime in a volatile field, so a value written on one thread is seen on others.
 * reset clears it to "".
 */
package com.oplus.nearx.cloudconfig.retry

import android.content.Context
import com.oplus.nearx.cloudconfig.CloudConfigCtrl

/** Keeps the time of the last failed check; downloads get 30 s. */
class DefaultRetryPolicy(override val retryTimeout: Long = 30_000L) : RetryPolicy {
    @Volatile
    override var lastCheckTime: String = ""

    override fun onInit(cloudConfig: CloudConfigCtrl, context: Context, deviceId: String) {
    }

    override fun reset() {
        lastCheckTime = ""
    }
}
