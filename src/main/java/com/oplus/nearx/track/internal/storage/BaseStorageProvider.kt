/*
 * Initializes the global config helper once, when any subclass provider is created, which on
 * Android happens before the application's own onCreate runs.
 */
package com.oplus.nearx.track.internal.storage

import android.content.ContentProvider
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

abstract class BaseStorageProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        val context = context
        if (context != null && !GlobalConfigHelper.isInitialized()) {
            if (context.applicationContext != null) {
                // The application context is used when present, and the provider's own context
                // otherwise.
                GlobalConfigHelper.initialize(context.applicationContext)
            } else {
                GlobalConfigHelper.initialize(context)
            }
        }
        return true
    }
}
