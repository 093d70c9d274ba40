/*
 * Builds JSON requests and sends them through one MemoryClient. reportMainPageOperation reports an
 * operation id and whether the user stopped its exposure, and fetchMainPageOperation requests the
 * main page operation card. Both add the store sale mode from TrackIdManager and give replies to
 * the listener classes, which parse them before calling the lambdas.
 */
package com.oplus.aimemory.agent.operation

import android.content.Context
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import com.oplus.aimemory.track.TrackIdManager

class MainPageOperationAgent(private val context: Context) {
    companion object

    /**
     * The client is created on the first request and then reused by both calls.
     */
    private val memoryClient by lazy {
        MemoryClient(context)
    }

    fun reportMainPageOperation(
        id: String,
        userStopExposure: Boolean,
        callback: (BaseMainPageOperationResult) -> Unit,

        ) {
        val request = MainPageOperationCallbackRequest(
            id,
            userStopExposure,
            TrackIdManager.getStoresaleMode()
        ).toJson()
        memoryClient.requestMainpageCallback(
            request,
            CallbackMainPageOperationListener(callback)
        )
    }

    fun fetchMainPageOperation(
        onSuccess: ((MainPageOperationResult) -> Unit),
        onError: ((errCode: Int, errMsg: String?) -> Unit)?
    ) {
        val request = MainPageOperationGetCardRequest(TrackIdManager.getStoresaleMode()).toJson()
        memoryClient.requestMainpageOperation(
            request,
            FetchMainPageOperationListener(onSuccess, onError)
        )
    }

}
