/*
 * Hooks the detail module into app start and shutdown: on init it registers
 * DetailLifecycleCallback and initializes a ScheduleAgent, and on terminate it releases one.
 */
package com.oplus.aimemory.business.detail

import android.app.Application
import com.oplus.aimemory.agent.memory.schedule.ScheduleAgent
import com.oplus.aimemory.business.api.detail.DetailApi
import com.oplus.aimemory.router.Router

class DetailExport : DetailApi, Router {
    override fun onAppInit(app: Application) {
        app.registerActivityLifecycleCallbacks(DetailLifecycleCallback())
        ScheduleAgent().init(null)
    }

    override fun onTerminate() {
        ScheduleAgent().release()
    }
}
