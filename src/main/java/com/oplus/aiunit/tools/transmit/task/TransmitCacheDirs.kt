/*
 * Builds per-plugin cache directories at Transmit/<pluginName>/<name> under the app cache dir,
 * creating missing parents; both methods lock this object, so concurrent callers run one at a
 * time.
 */
package com.oplus.aiunit.tools.transmit.task

import android.content.Context
import java.io.File

object TransmitCacheDirs {

    @Synchronized
    private fun createDir(context: Context, pluginName: String, name: String): File {
        val createDir = File(context.cacheDir.path, "/Transmit/$pluginName/$name")
        createDir.mkdirs()
        return createDir
    }

    @Synchronized
    fun getKmsEncryptDir(context: Context, pluginName: String): File {
        return createDir(context, pluginName, "KMS_ENCRYPT")
    }

}
