// Stand-in for the backup-plugin SDK's ProgressHelper: the keys of the bundles a plug-in reports.
package com.oplus.backup.sdk.host.listener

import android.os.Bundle

object ProgressHelper {
    const val MAX_COUNT = "max_count"
    const val COMPLETED_COUNT = "completed_count"
    const val PREVIEW_DATA_SIZE = "preview_data_size"
    const val BR_RESULT = "br_result"
    const val FAILED_TYPE = "failed_type"
    const val FAILED_TITLE = "failed_title"
    const val FAILED_DESCRIPTION = "failed_description"

    @JvmStatic
    fun putMaxCount(bundle: Bundle, count: Int) = bundle.putInt(MAX_COUNT, count)

    @JvmStatic
    fun putCompletedCount(bundle: Bundle, count: Int) = bundle.putInt(COMPLETED_COUNT, count)

    @JvmStatic
    fun putPreviewDataSize(bundle: Bundle, size: Long) = bundle.putLong(PREVIEW_DATA_SIZE, size)

    @JvmStatic
    fun putBRResult(bundle: Bundle, result: Int) = bundle.putInt(BR_RESULT, result)

    @JvmStatic
    fun putFailedInfo(bundle: Bundle, type: Int, title: String, description: String) {
        bundle.putInt(FAILED_TYPE, type)
        bundle.putString(FAILED_TITLE, title)
        bundle.putString(FAILED_DESCRIPTION, description)
    }

    @JvmStatic
    fun getBRResult(bundle: Bundle): Int = bundle.getInt(BR_RESULT, 0)

    @JvmStatic
    fun getCompletedCount(bundle: Bundle): Int = bundle.getInt(COMPLETED_COUNT, 0)
}
