package com.oplus.aimemory.update.aigc

import com.oplus.nearx.cloudconfig.observable.Observable
import com.calvatro.ModuleConfig

/**
 * The code and type here match what ConfigUpdater.parse returns for this interface.
 */
@ModuleConfig(
    configCode = "aigc",
    type = 1
)
interface AigcConfigService {

    val data: Observable<List<AIGCEntity>>
}
