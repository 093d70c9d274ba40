/*
 * Exposes one method that returns an Observable of DomainConfig lists; it declares no state.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.DomainConfig

/**
 * The cloud config's view of an app's domain config: every area's hosts, as they load.
 */
interface DomainService {
    fun toObservable(): Observable<List<@JvmSuppressWildcards DomainConfig>>
}
