/*
 * Combines a value-receiving function type with ErrorCallback, so observers are invoked directly.
 */
package com.oplus.nearx.cloudconfig.observable

interface Observer<T> : (T) -> Unit, ErrorCallback
