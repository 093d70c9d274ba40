/*
 * After two seconds, shows a rotating dialog and stores it in loading.element.
 */
package com.oplus.aimemory.business.detail

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIRotatingDialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun showLoadingDialog(
    context: Context,
    loading: Ref.ObjectRef<AlertDialog>,
) {
    // If the coroutine is cancelled during this delay, no dialog is shown.
    delay(2000)
    loading.element = COUIRotatingDialogBuilder(context).show()
}
