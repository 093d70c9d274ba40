/*
 * Pairs a named command with the callback that receives its events; the name is private.
 */
package com.oplus.aiunit.download.core

class DownloadTask(private val name: String, val command: Command, val listener: DownloadCallback)
