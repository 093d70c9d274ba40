/*
 * Accepts only files named exactly TapManifest, for locating the manifest.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import java.io.File
import java.io.FileFilter

internal object TapManifestFilter: FileFilter {
    override fun accept(pathname: File): Boolean {
        return pathname.name == "TapManifest"
    }

}
