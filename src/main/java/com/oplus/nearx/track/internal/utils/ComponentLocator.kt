/*
 * Hands out one shared Murmur3Hash(0), created lazily through a nested holder object the first
 * time getComponent is called.
 */
package com.oplus.nearx.track.internal.utils

object ComponentLocator {

    fun getComponent(): Murmur3Hash {
        return ComponentHolder.component
    }

    private object ComponentHolder {

        val component = Murmur3Hash(0)

    }

}
