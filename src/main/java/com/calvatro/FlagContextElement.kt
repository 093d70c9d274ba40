/*
 * A coroutine context element, looked up under Key2, that carries a mutable enabled flag starting
 * false and exposed as a plain JVM field.
 */
package com.calvatro

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class FlagContextElement : AbstractCoroutineContextElement(Key2) {

    companion object Key2 : CoroutineContext.Key<FlagContextElement>

    @JvmField
    var enabled = false
}
