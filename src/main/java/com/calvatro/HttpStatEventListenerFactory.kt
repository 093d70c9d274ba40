/*
 * Wraps an OkHttp EventListener.Factory so each call gets a StatEventListener around the
 * delegate's own listener, fed with values from an optional HeyCenter; the private constructor
 * leaves wrap as the public way to build one.
 */
package com.calvatro

import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import okhttp3.Call
import okhttp3.EventListener

class HttpStatEventListenerFactory private constructor(
        val delegate: EventListener.Factory,
        private val heyCenter: HeyCenter?
) : EventListener.Factory {

    override fun create(call: Call): EventListener {
        // With a null heyCenter both extra arguments below are null.
        val statHelper = heyCenter?.g(HttpStatHelper::class.java)
        return StatEventListener(delegate.create(call), heyCenter?.f(), statHelper)
    }

    companion object {
        /**
         * An existing wrapper is unwrapped to its delegate first, so wrappers do not stack and the
         * new heyCenter replaces the old one.
         */
        fun wrap(factory: EventListener.Factory, heyCenter: HeyCenter?): EventListener.Factory {
            return if (factory is HttpStatEventListenerFactory) {
                HttpStatEventListenerFactory(factory.delegate, heyCenter)
            } else {
                HttpStatEventListenerFactory(factory, heyCenter)
            }
        }
    }
}
