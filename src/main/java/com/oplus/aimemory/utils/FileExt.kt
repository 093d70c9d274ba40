/*
 * Small File helpers: two existence checks and two FileUtils delegates. isPathWithin appends the
 * separator before comparing, so "/data/ab" is not inside "/data/a" and the directory itself is
 * not inside itself.
 */
package com.oplus.aimemory.utils

import java.io.File

/** True for an existing plain file (not a directory). */
fun isDirectoryReady(file: File?): Boolean = file != null && file.exists() && file.isFile

/**
 * The JVM name avoids a clash with the top-level isDirectoryReady(File?), which has the same
 * static signature.
 */
@JvmName("isDirectoryReadyExt")
fun File.isDirectoryReady(): Boolean = isDirectoryReady(this)

/** True for an existing directory. */
fun isEmptyDirectory(file: File?): Boolean = file != null && file.exists() && file.isDirectory

/** The file's MD5 (32 lowercase hex characters), "" when it is no readable plain file. */
fun File.getFileName(): String = FileUtils.computeMd5(this)

/** True when the file's canonical path lies inside the directory canonicalDirPath. */
fun File.isPathWithin(canonicalDirPath: String): Boolean =
    canonicalPath.startsWith(canonicalDirPath + File.separator)

/** Deletes the file or the directory with all it holds. */
fun deleteFileTree(file: File): Boolean = FileUtils.deleteRecursively(file)
