/*
 * A concrete AdapterCallbacks with no additions, so every callback starts out null.
 */
package com.oplus.aimemory.business.detail.adapter

class DefaultAdapterCallbacks(): AdapterCallbacks()
