/*
 * Builds a shareable image of the memory shown in the detail fragment and opens the share screen
 * with it. A loading dialog is launched as a sibling coroutine while the QR code is awaited and
 * the bitmap is saved. Once that work ends, the dialog task is cancelled and any dialog already
 * shown is dismissed. Failures are logged and not rethrown.
 */
package com.oplus.aimemory.business.detail

import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.Ref
import androidx.appcompat.app.AlertDialog
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.share.MemoryShareHelper
import com.oplus.aimemory.business.detail.share.ShareImageActivity
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.shareMemoryTask(
    fragment: MemoryDetailFragment,
    context: Context
) {
    val startTime = System.currentTimeMillis()
    // Handed to showLoadingDialog so its dialog can be dismissed from here. It may still be null
    // at dismissal, hence the safe calls.
    val dialogRef = Ref.ObjectRef<AlertDialog>()
    val dialogShowTask = launch { showLoadingDialog(context, dialogRef) }
    val shareHelper = MemoryShareHelper(context)
    // Snapshot of the current values of the five view model sections; any of them may be null.
    shareHelper.shareData = (
        MemoryShareHelper.ShareData(
            fragment.viewModel.headerData.value as DetailData.HeaderData?,
            fragment.viewModel.originTextData.value as DetailData.OriginTextData?,
            fragment.viewModel.summaryData.value as DetailData.ExtractInfoData?,
            fragment.viewModel.scheduleData.value as DetailData.ScheduleData?,
            fragment.viewModel.suggestionData.value as DetailData.SuggestionData?
        )
    )
    kotlin.runCatching {
        // The QR code must be ready before the bitmap is saved. A null file means nothing is
        // shared and no error is logged.
        val image = shareHelper.saveBitmap(shareHelper.awaitQrCode())
        // The dialog is closed before the share screen starts.
        dialogShowTask.cancel()
        dialogRef.element?.dismiss()
        if (image != null) {
            Intent(context, ShareImageActivity::class.java).apply {
                putExtra("imageUrl", image.absolutePath)
                putExtra("id", fragment.memoryId)
                putExtra("share_start_time", startTime)
                (fragment.viewModel.headerData.value as DetailData.HeaderData?)?.deeplink?.let {
                    putExtra("original_link_url", it)
                }
                putExtra(
                    "additional_info",
                    DetailTrackUtils.getViewTrackInfo(fragment.viewBinding.root)["additional_info"]
                )
                fragment.startActivity(this)
            }
        }
    }.onFailure {
        AiMemoryLog.errorWithThrowable("MemoryDetailFragment", "create shareImage failed", it)
    }
    // Also reached when sharing failed, so the loading dialog never stays open
    dialogShowTask.cancel()
    dialogRef.element?.dismiss()
}
