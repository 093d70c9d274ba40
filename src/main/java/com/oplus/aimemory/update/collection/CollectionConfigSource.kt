/*
 * Interface tagged with config code "collection_config" whose data exposes observable
 * CollectionUpdateEntity lists.
 */
package com.oplus.aimemory.update.collection

import com.oplus.nearx.cloudconfig.observable.Observable
import com.calvatro.ModuleConfig

@ModuleConfig(configCode = "collection_config", type = 1)
interface CollectionConfigSource {
    val data: Observable<List<CollectionUpdateEntity>>
}
