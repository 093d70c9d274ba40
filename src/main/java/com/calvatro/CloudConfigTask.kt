/*
 * Contract for a task started with a controller, context and map, with timeout, finish and tag
 * callbacks.
 */
package com.calvatro

import android.content.Context
import com.heytap.nearx.cloudconfig.CloudConfigCtrl

interface CloudConfigTask {
    fun getTimeout(): Long

    fun start(cloudConfigCtrl: CloudConfigCtrl, context: Context, map: Map<String, String>)

    fun onFinish()

    fun onTagged(tag: String)
}
