/*
 * A base activity that picks the screen orientation from the fold state and applies a shared
 * action-bar and status-bar style on creation.
 */
package com.oplus.aimemory.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.garberex.appcompat.baseview.base.COUIBaseActivity
import com.garberex.appcompat.baseview.util.SystemBarUtil

/**
 * 基类Activity，根据折叠状态设置屏幕方向
 */
abstract class BaseOrientationActivity : COUIBaseActivity() {

    
    /**
     * Fold status 1 lets the user's rotation setting apply. Status 0 and every other value force
     * portrait.
     */
    override fun getOrientation(foldStatus: Int): Int {
        // 根据折叠状态返回不同的方向
        return when (foldStatus) {
            0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            1 -> ActivityInfo.SCREEN_ORIENTATION_USER
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // 在super.onCreate()之前设置竖屏方向，确保启动时就是竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)

        // 设置action bar和status bar样式
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.hide()
        supportActionBar?.setHomeAsUpIndicator(null)

        SystemBarUtil.setStatusBarTransparentAndBlackFont(this)
    }


    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through the back dispatcher, so registered back callbacks run the
        // same way as for the back key. Returning true marks it as handled.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    companion object

}
