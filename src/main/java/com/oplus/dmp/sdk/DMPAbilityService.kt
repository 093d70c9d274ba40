/*
 * Binds to an ability service in the DMP package, gives its interface to suspended callers, and
 * forwards named ability calls to it with a callback. A caller of callAbilityMethod suspends in
 * bindService until the ServiceConnection reports a result. notifyServiceConnectResult then
 * resumes every waiting continuation with the interface, or with null on failure. remoteService,
 * isBound, the pending continuations and the map of in-flight callbacks are shared between binder
 * callbacks and coroutines, and are changed under one lock. When the binding is lost, each
 * recorded callback gets ERROR_SERVICE_UNAVAILABLE. unbind clears this state and releases the
 * binding.
 */
package com.oplus.dmp.sdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import com.oplus.dmp.sdk.common.log.Logger
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DMPAbilityService {
    companion object {
        private const val TAG = "DMPAbilityService"

        private const val SERVICE_START_INTENT = "com.oplus.dmp.ability.service.startservice"
        private const val DMP_PACKAGE_NAME = "com.oplus.dmp"
    }

    /**
     * MainScope runs its coroutines on the main thread, so continuations resumed from
     * onServiceConnected and the cleanup in unbind happen there rather than on a binder thread.
     */
    private val serviceScope = MainScope()

    private var remoteService: IDMPService? = null

    /**
     * Set to true only when bindService returned true. onServiceUnbound uses it to decide whether
     * waiting callers still need a null result.
     */
    private var isBound = false

    /**
     * Held weakly so the binding does not keep the caller's context alive. If that context has
     * been collected, unbind skips unbindService.
     */
    private var appContext: WeakReference<Context?> = WeakReference(null)

    /**
     * Callers suspended in bindService after a successful bind request. notifyServiceConnectResult
     * resumes each one and then empties the list.
     */
    private val bindServiceContinuations = mutableListOf<Continuation<IDMPService?>>()

    private val serviceConnection = object : ServiceConnection {
        override fun onBindingDied(name: ComponentName?) {
            Logger.d(TAG, "onBindingDied")
            onServiceUnbound()
        }

        override fun onNullBinding(name: ComponentName?) {
            Logger.d(TAG, "onNullBinding")
            onServiceUnbound()
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logger.d(TAG, "onServiceConnected")
            synchronized(lock) {
                remoteService = IDMPService.Stub.asInterface(service)
                // Resumption is posted to serviceScope instead of done inline, so waiting
                // coroutines continue on the main thread.
                serviceScope.launch {
                    notifyServiceConnectResult(remoteService)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.d(TAG, "onServiceDisconnected")
            onServiceUnbound()
        }
    }

    private suspend fun bindService(context: Context): IDMPService? {
        // Resumes with null at once when there is no intent, or when bindService returns false or
        // throws SecurityException. Otherwise the continuation waits for a connection callback.
        return suspendCoroutine { continuation ->
            Logger.d(TAG, "bind ability service")
            synchronized(lock) {
                val intent = getAbilityServiceIntent(context)
                if (intent == null) {
                    Logger.w(TAG, "cannot find dmp ability service")
                    continuation.resume(null)
                } else {
                    appContext = WeakReference(context)
                    // Reset before trying, so a thrown SecurityException leaves it false and the
                    // caller is resumed with null below.
                    isBound = false
                    try {
                        // BIND_AUTO_CREATE | BIND_IMPORTANT | 0x200
                        isBound = context.bindService(
                            intent,
                            serviceConnection,
                            Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT or 0x200
                        )
                    } catch (e: SecurityException) {
                        Logger.e(TAG, "bind ability service got SecurityException: ${e.message}")
                    }

                    if (!isBound) {
                        Logger.w(TAG, "failed to bind ability service ${intent.component}")
                        continuation.resume(null)
                    } else {
                        // resumed once the connection result arrives
                        bindServiceContinuations.add(continuation)
                    }
                }
            }
        }
    }


    /**
     * setPackage pins the implicit action intent to the DMP package, so only a service in that
     * package can match it.
     */
    private fun getAbilityServiceIntent(context: Context): Intent? {
        val intent = Intent(SERVICE_START_INTENT)
        intent.setPackage(DMP_PACKAGE_NAME)
        return intent
    }

    /**
     * Reuses the cached interface. Only when none is cached does it bind and suspend, storing
     * whatever bindService returns, including null.
     */
    private suspend fun getRemoteService(context: Context): IDMPService? {
        if (remoteService == null) {
            remoteService = bindService(context)
        }
        return remoteService
    }

    /**
     * Only continuations whose coroutine is still active are resumed. Cancelled ones are dropped
     * when the list is cleared.
     */
    internal fun notifyServiceConnectResult(service: IDMPService?) {
        synchronized(lock) {
            bindServiceContinuations.forEach { continuation ->
                if (continuation.context.isActive) {
                    continuation.resume(service)
                }
            }
            bindServiceContinuations.clear()
        }
    }

    /**
     * Shared by binding death, null binding and disconnection. Waiting binders get null only if a
     * binding was made. Then the cached interface is dropped and every recorded callback is told
     * the service is unavailable.
     */
    private fun onServiceUnbound() {
        Logger.d(TAG, "onServiceUnbound")
        synchronized(lock) {
            if (isBound) {
                notifyServiceConnectResult(null)
            }
            remoteService = null
            isBound = false
            callAbilityMap.forEach { item ->
                item.value.onResult(ErrorCode.ERROR_SERVICE_UNAVAILABLE, "", null)
            }
            callAbilityMap.clear()
        }
    }

    data class AbilityRequest(
        val abilityName: String,
        val params: Bundle,
        val callback: IApiCallback
    )

    /**
     * One callback per ability name. A second call with the same name replaces the earlier entry.
     */
    private val callAbilityMap = mutableMapOf<String, IApiCallback>()
    /**
     * Guards remoteService, isBound, the continuation list and callAbilityMap across binder and
     * coroutine threads.
     */
    private val lock = Object()

    private fun remoteAbilityCall(remoteService: IDMPService, request: AbilityRequest) {
        Logger.d(TAG, "execute remote ability call")
        /**
         * The binder call runs in GlobalScope, so neither unbind nor the caller's coroutine
         * cancels it.
         */
        GlobalScope.launch {
            try {
                synchronized(lock) {
                    // Recorded before the remote call, so a disconnect during the call can still
                    // report ERROR_SERVICE_UNAVAILABLE to this callback.
                    callAbilityMap[request.abilityName] = request.callback
                }
                remoteService.apiCall(
                    request.abilityName,
                    request.params,
                    request.callback
                )
            } catch (e: RemoteException) {
                Logger.e(TAG, "execute remote ability call got RemoteException." +
                        " ${e.message}")
                // A RemoteException reaches the callback as ERROR_REMOTE_CALL_EXCEPTION instead of
                // being thrown to the caller.
                request.callback.onResult(ErrorCode.ERROR_REMOTE_CALL_EXCEPTION, "", null)
            }
        }
    }

    /**
     * Suspends while binding if needed. The result arrives through callback, with
     * ERROR_SERVICE_UNAVAILABLE when no interface could be obtained.
     */
    suspend fun callAbilityMethod(context: Context,
                                  abilityName: String,
                                  params: Bundle,
                                  callback: IApiCallback) {
        Logger.d(TAG, "callAbilityMethod: $abilityName")
        val remoteService = getRemoteService(context)
        if (remoteService != null) {
            remoteAbilityCall(
                remoteService,
                AbilityRequest(
                    abilityName,
                    params,
                    callback
                )
            )
        } else {
            callback.onResult(ErrorCode.ERROR_SERVICE_UNAVAILABLE, "", null)
        }
    }

    /**
     * Runs on serviceScope. Pending callbacks are cleared without being notified, unlike in
     * onServiceUnbound. The binding state is reset only when isBound is true, and any exception is
     * logged rather than thrown.
     */
    fun unbind() {
        Logger.d(TAG, "unbind")
        serviceScope.launch {
            runCatching {
                synchronized(lock) {
                    callAbilityMap.clear()
                    if (isBound) {
                        isBound = false
                        remoteService = null
                        notifyServiceConnectResult(null)
                        appContext.get()?.unbindService(serviceConnection)
                    }
                }
            }.exceptionOrNull()?.let { e ->
                Logger.d(TAG, "unbind exception: ${e.message}")
            }
        }
    }

}
