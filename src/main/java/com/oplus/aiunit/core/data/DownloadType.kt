/*
 * Maps the service's integer download type to an enum.
 */
package com.oplus.aiunit.core.data

/**
 * Whether a scene needs a model download first (ai::key::scene_download_type).
 */
enum class DownloadType(val value: Int) {
    DOWNLOAD_NONE(0),
    DOWNLOAD_REQUIRED(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): DownloadType = entries.firstOrNull { it.value == value } ?: DOWNLOAD_NONE
    }
}
