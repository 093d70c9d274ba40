/*
 * Sends each route Bundle to the "abilityRoute" ability of a DMPAbilityService from a coroutine on
 * the main dispatcher. It logs the callback's code and message and any thrown error, and returns
 * nothing to the caller.
 */
package com.oplus.dmp.sdk.aiask.route

import android.os.Bundle
import com.oplus.dmp.sdk.DMPAbilityService
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.IApiCallback
import com.oplus.dmp.sdk.common.log.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SearchResultRouteManager {

    private val mainScope = MainScope()
    private val abilityService = DMPAbilityService()

    /**
     * 目的地路由
     */
    fun route(request: Bundle) {
        // route returns as soon as the coroutine is launched, so callers never see the result
        // code.
        mainScope.launch {
            try {
                abilityService.callAbilityMethod(
                    GlobalContext.getContext(),
                    ABILITY_NAME_ROUTE,
                    request,
                    object : IApiCallback.Stub() {
                        override fun onResult(code: Int, result: String?, extra: Bundle?) {
                            Logger.d(TAG, "route onResult: code=$code, message=$result")
                        }
                    }
                )
            } catch (throwable: Throwable) {
                // Any failure, including an Error, is only logged as a warning and never rethrown.
                Logger.w(TAG, "failed to route ${throwable::class.java}: ${throwable.message}")
            }
        }
    }

    private companion object {
        private const val TAG = "SearchResultRouteManager"
        private const val ABILITY_NAME_ROUTE = "abilityRoute"
    }
}
