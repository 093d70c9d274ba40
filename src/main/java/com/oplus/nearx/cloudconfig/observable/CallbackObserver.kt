/*
 * Adapts a value callback and an optional error callback into an Observer that disposes its stored
 * Disposable after the first value or error. Disposal is skipped if setDisposable was never
 * called.
 */
package com.oplus.nearx.cloudconfig.observable

class CallbackObserver<T>(
    private val subscriber: (T) -> Unit,
    private val errorHandler: ((Throwable) -> Unit)?
) : Observer<T> {

    private var disposable: Disposable? = null

    override fun onError(e: Throwable) {
        this.errorHandler?.invoke(e)
        disposable?.dispose()
    }

    override fun invoke(value: T) {
        onNext(value)
    }

    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

    fun onNext(result: T) {
        this.subscriber.invoke(result)
        disposable?.dispose()
    }

}
