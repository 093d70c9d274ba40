/*
 * Runs app-start setup for the main page. Scanners are registered, memory and collection state is
 * reanalysed, donation and default requests are made, an observer is attached and Lottie loading
 * starts, all before returning. Everything else runs later in a background coroutine.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.api.mainpage.MainPageApi
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.getSingleUnBusyDispatcher
import com.oplus.aimemory.idlescan.IdleScanUtil
import com.oplus.aimemory.job.JobScheduleHelper
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.scan.longtime.LongTimeMemoryManager
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.update.ConfigUpdater
import com.oplus.aimemory.utils.AuthorizationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainPageExport: MainPageApi, Router {
    companion object {}

    override fun onAppInit() {
        MemoryScanWrapper.registerIdleScanners()
        MemoryScanWrapper.reanalyseMemoryState()
        MemoryScanWrapper.reanalyseCollectionState()
        MemoryScanWrapper.requestAllMemoryDonate()
        MemoryScanWrapper.requestDefault()
        LongTimeMemoryManager.registerObserver()
        LocalCache.loadLottieAsync()
        AppCoroutineScope.launch(Dispatchers.getSingleUnBusyDispatcher()) {
            // The work below starts 3000 ms after launch, on a single unbusy dispatcher, so
            // onAppInit returns without waiting for it.
            delay(3000)
            // The job is scheduled with 1000 and a scan time is recorded only when IdleScanUtil
            // says scheduling is needed.
            if (IdleScanUtil.isNeedSchedule()) {
                JobScheduleHelper.scheduleJob(AppContextHolder.context, 1000)
                IdleScanUtil.updateScanTimesIn24h()
            }
            MemoryScanWrapper.requestCheckAllLabelCollection()
            // Config init and the recommendation trigger run only when the authorization state
            // equals 1. Otherwise the coroutine ends after the collection check.
            if (AuthorizationUtils.getAuthorizationState() == 1){
                ConfigUpdater.get(AppContextHolder.context).apply {
                    init()
                }
                MemoryScanWrapper.triggerRecommendCollection(false, reason = "app_start")
            }
        }
    }
}
