/*
 * Main page feature contract with one app-start setup hook.
 */
package com.oplus.aimemory.business.api.mainpage

import com.oplus.aimemory.router.annotation.AutoService

@AutoService("com.oplus.aimemory.business.mainpage.MainPageExport")
interface MainPageApi {
    fun onAppInit()
}
