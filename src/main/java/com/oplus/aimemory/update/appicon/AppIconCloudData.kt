/*
 * Declares the cloud config module whose observable stream delivers icon blacklist entities.
 */
package com.oplus.aimemory.update.appicon

import com.oplus.nearx.cloudconfig.observable.Observable
import com.calvatro.ModuleConfig

@ModuleConfig(configCode = "appIcon2", type = 1)
interface AppIconCloudData {
    val data: Observable<MutableList<AppIconEntity>>
}
