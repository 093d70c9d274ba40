/*
 * Turns config state changes into a reactive query stream. query registers this executor as an
 * observer on the config's trace and returns an Observable that reruns doQuery on the IO scheduler
 * whenever the state stream emits. The trace calls invoke with each new state, and
 * onConfigStateChanged decides whether to fire; the subscribe hook makes the same choice for the
 * state present when a subscriber attaches. fireEvent emits and sets the subscribed flag, which
 * limits the first-time loaded or failed event to one. Disposal unregisters the observer, and
 * query errors go out through onError.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.CallAdapter
import com.oplus.nearx.cloudconfig.bean.ConfigStates
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.QueryParams
import com.oplus.nearx.cloudconfig.observable.ErrorCallback
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.observable.Subscribable
import java.util.concurrent.atomic.AtomicBoolean

class ObservableQueryExecutor<T>(cloudConfig: CloudConfigCtrl, configCode: String) :
    ObservableQuery<T>(cloudConfig, configCode), Function1<Any, Unit>, ErrorCallback {
    /**
     * Errors go down the state stream, so they reach subscribers through its error path.
     */
    override fun onError(e: Throwable) {
        stateObservable.emitError(e)
    }

    private val cloudConfigCtrl: CloudConfigCtrl = cloudConfig
    /**
     * Becomes true on the first fireEvent; onConfigStateChanged checks it so the first-time loaded
     * or failed event fires only once.
     */
    private val subscribed = AtomicBoolean(false)
    private val configTrace: ConfigTrace = cloudConfig.getConfigTrace(configCode)
    /**
     * On each subscribe, the current state is replayed. After initialization a loaded or failed
     * config fires at once; before it, only an updated or failed one does, and any other state
     * waits for a later onConfigStateChanged.
     */
    private val stateObservable: Observable<String> = Observable.create(object : Subscribable<String> {
        override fun subscribe(subscriber: Function1<String, Unit>) {
            val state = configTrace.state
            if (cloudConfigCtrl.isInitialized()) {
                if (ConfigStates.isLoaded(state) || ConfigStates.isFailed(state)) {
                    fireEvent("onConfigSubscribed, fireEvent user localResult " + configTrace.describeState())
                }
            } else {
                if (ConfigStates.isUpdated(state) || ConfigStates.isFailed(state)) {
                    fireEvent("onConfigSubscribed, fireEvent with netResult " + state)
                } else {
                    cloudConfigCtrl.getLogger().log(
                        tag,
                        "onConfigSubscribed, wait for Init ..."
                    )
                }
            }

        }
    }
    ) {
        // Runs on disposal, detaching this executor from the trace so it gets no further state
        // callbacks.
        configTrace.unregisterObserver(this)
        cloudConfigCtrl.getLogger().log(tag, "onDisposed, unregister current observable ... ")
    }

    override fun <R> query(
        queryParams: QueryParams,
        adapter: QueryResultConverter
    ): R {
        configTrace.registerObserver(this) // 设置状态监听
        // Each emission reruns doQuery on the IO scheduler; a null result emits an
        // IllegalStateException through onError and maps to null. The cast hands the Observable
        // back as whatever type R the caller asked for.
        return stateObservable.observeOn(Scheduler.getIoScheduler()).map {
            doQuery<Any>(queryParams, adapter) ?: run {
                onError(IllegalStateException("未匹配到符合条件的数据"))
                null
            }
        } as R
    }

    /**
     * The trace delivers the state as a Number, which is narrowed to Int before dispatch.
     */
    override fun invoke(state: Any) {
        onConfigStateChanged((state as Number).toInt())
    }

    /**
     * Called when data of this config is ready or changed.
     * @param state the new config state.
     */
    fun onConfigStateChanged(state: Int) {
        // An updated state, or one the trace reports as changed, always fires. Otherwise, after
        // initialization and before any event has fired, a loaded state fires unless the
        // controller waits until fetched, and a failed state fires. Every other case is only
        // logged.
        when {
            ConfigStates.isUpdated(state) || configTrace.isStateChanged(state) -> {
                fireEvent("onConfigChanged, fireEvent with state: " + configTrace.describeState() + "...")
            }
            cloudConfigCtrl.isInitialized() && !subscribed.get() -> {
                when {
                    ConfigStates.isLoaded(state)
                            && !cloudConfigCtrl.isFireUntilFetched() -> fireEvent(
                        "onConfigLoaded, fireEvent for first time, state: ${configTrace.describeState()}"
                    )
                    ConfigStates.isFailed(state) -> fireEvent(
                        "onConfigFailed, fireEvent for first time, state: ${configTrace.describeState(true)}"
                    )
                    else -> cloudConfigCtrl.getLogger().log(
                        tag,
                        "onConfigStateChanged,  need not fireEvent, state: " + configTrace.describeState()
                    )
                }
            }

            else -> cloudConfigCtrl.getLogger().log(
                tag,
                "onConfigStateChanged,  needn't fireEvent, state: " + configTrace.describeState()
            )
        }

    }

    private fun fireEvent(msg: String) {
        // Emits the config code rather than data, so each emission only triggers the mapping in
        // query; setting subscribed here keeps the first-time branch from firing again.
        stateObservable.emit(configCode)
        subscribed.set(true)
        cloudConfigCtrl.getLogger().log(tag, msg)
    }
}
