package com.oplus.aimemory.update.collection

import com.heytap.nearx.cloudconfig.observable.Observable
import com.calvatro.e10

/**
 * Same code as the strategy's default, "collection_config".
 */
@e10(configCode = "collection_config", type = 1)
interface CollectionConfigSource {
    val data: Observable<List<CollectionUpdateEntity>>
}
