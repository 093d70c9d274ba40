/*
 * Starts a summary analysis for the view model's current collection. It may first push extract
 * data with the constant 10 and may start the streamed summary at index 1. It then always calls
 * requestAnalyzeFlow with the collection id and title.
 */
package com.oplus.aimemory.business.detail

import kotlinx.coroutines.CoroutineScope

internal class RequestAnalyzeAction(
    private val needLoadingAnimation: Boolean,
    private val model: MemoryCollectionDetailViewModel,
    private val needEraseAnimation: Boolean,
    private val needFlow: Boolean,
    private val summaryType: Int,
) {
    /**
     * As a member extension, invoke can only be called where both this action and a CoroutineScope
     * are receivers, such as inside with(action).
     */
    fun CoroutineScope.invoke() {
        if (needLoadingAnimation) {
            model.updateExtractData(
                model.summaryFlowData,
                10, needEraseAnimation, true
            )
        }
        if (needFlow) {
            model.startFlowSummer(1, model.collectionId)
        }
        // Runs after both optional steps and also receives needEraseAnimation and needFlow.
        model.requestAnalyzeFlow(
            model.collectionId,
            model.collectionTitle,
            summaryType,
            needEraseAnimation,
            needFlow
        )
    }
}
