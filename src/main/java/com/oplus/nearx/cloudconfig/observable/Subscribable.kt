/*
 * Declares registration of a callback that receives values of type T.
 */
package com.oplus.nearx.cloudconfig.observable

interface Subscribable<T> {

    fun subscribe(subscriber: (T) -> Unit)

}
