/*
 * Resets the container by calling resetState(false), then releases the shared ThumbnailManager.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.work.ThumbnailManager

internal suspend fun AIAskContainer.startAIAskInnerCoroutine() {
    resetState(false)
    ThumbnailManager.release()
}
