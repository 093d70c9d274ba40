/*
 * Copies a screenshot cache file onto the target, replacing any existing file, and returns the
 * target path.
 */
package com.oplus.aimemory.cloudsync.file

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

internal fun copyScreenshotCacheFile(cloudCacheFile: File, targetFile: File): Path {
    return Files.copy(cloudCacheFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
}
