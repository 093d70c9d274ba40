/*
 * Pushes values to subscribers through the source and through emit, optionally hopping to a
 * scheduler. Each subscribe registers an observer and then asks the source to deliver to that
 * observer alone, so the source is started once per subscriber. emit and emitError reach every
 * current observer. map builds a downstream Observable that subscribes upstream once per
 * downstream subscriber, and it disposes all those upstream subscriptions when its own last
 * subscriber leaves.
 */
package com.oplus.nearx.cloudconfig.observable

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A value stream: subscribing starts the source, emit() hands a value to every subscriber (on the
 * scheduler set by observeOn, else on the emitting thread), emitError() an error. onDispose runs
 * when the last subscriber disposes.
 */
class Observable<T> private constructor(
    private val source: Subscribable<T>,
    private val onDispose: (() -> Unit)?
) {
    private val observers = CopyOnWriteArrayList<CallbackObserver<T>>()
    private var scheduler: Scheduler? = null

    companion object {
        fun <T> create(source: Subscribable<T>, onDispose: (() -> Unit)? = null): Observable<T> =
            Observable(source, onDispose)
    }

    fun subscribe(subscriber: (T) -> Unit, errorHandler: ((Throwable) -> Unit)? = null): Disposable {
        val observer = CallbackObserver(subscriber, errorHandler)
        val disposable = Disposable {
            // remove fails on a second dispose, so onDispose cannot run twice for the same
            // subscription.
            if (observers.remove(observer) && observers.isEmpty()) {
                onDispose?.invoke()
            }
        }
        observer.setDisposable(disposable)
        observers.add(observer)
        source.subscribe { value -> dispatch { observer(value) } }
        return disposable
    }

    /**
     * This mutates the instance rather than copying it, and dispatch reads the scheduler on every
     * delivery, so existing subscribers move to the new scheduler as well.
     */
    fun observeOn(scheduler: Scheduler): Observable<T> {
        this.scheduler = scheduler
        return this
    }

    fun emit(value: T) {
        observers.forEach { observer -> dispatch { observer(value) } }
    }

    fun emitError(e: Throwable) {
        observers.forEach { observer -> dispatch { observer.onError(e) } }
    }

    /** A stream of transform's results; a null result is not passed on. */
    fun <R> map(transform: (T) -> R?): Observable<R> {
        val upstream = this
        // lateinit lets the upstream error handler below refer to the Observable being built.
        lateinit var mapped: Observable<R>
        val upstreamDisposables = CopyOnWriteArrayList<Disposable>()
        mapped = create(object : Subscribable<R> {
            override fun subscribe(subscriber: (R) -> Unit) {
                upstreamDisposables.add(upstream.subscribe({ value ->
                    transform(value)?.let(subscriber)
                }, { mapped.emitError(it) }))
            }
        }, {
            // Disposing upstream can in turn run the upstream's own onDispose once its last
            // subscriber is gone.
            upstreamDisposables.forEach { upstreamDisposables.remove(it); it.dispose() }
        })
        return mapped
    }

    private fun dispatch(action: () -> Unit) {
        val current = scheduler
        if (current == null) action() else current.getDispatcher().dispatch(Runnable { action() })
    }
}
