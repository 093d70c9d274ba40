/*
 * Contract for the detail feature: setup with the Application, plus a teardown hook.
 */
package com.oplus.aimemory.business.api.detail

import android.app.Application
import com.oplus.aimemory.router.annotation.AutoService

@AutoService("com.oplus.aimemory.business.detail.DetailExport")
interface DetailApi {
    fun onAppInit(app: Application)
    fun onTerminate()
}
