/*
 * Callback interface whose single method receives each changed non-null value.
 */
package com.calvatro

interface ValueObserver<T : Any> {

    fun onChanged(value: T)
}
