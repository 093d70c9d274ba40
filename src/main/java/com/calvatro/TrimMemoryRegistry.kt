/*
 * Lets Int-valued trim-memory callbacks register and unregister.
 */
package com.calvatro

interface TrimMemoryRegistry {

    fun addOnTrimMemoryListener(listener: TrimMemoryCallback<Int>)

    fun removeOnTrimMemoryListener(listener: TrimMemoryCallback<Int>)
}
