/*
 * Decides at creation whether the main screen may be shown. Before agreement it hands over to the
 * guide and closes itself; otherwise it inflates the layout that hosts MainFragment. A first
 * creation and each new intent both ask MainFragment to move its pager and pass the intent to
 * DeepLinkHandler.
 */
package com.oplus.aimemory

import android.content.Intent
import android.os.Bundle
import com.oplus.aimemory.activity.DeepLinkHandler
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.business.mainpage.MainFragment
import com.oplus.aimemory.business.mainpage.R as MainPageR
import com.oplus.aimemory.business.mainpage.databinding.ActivityMainBinding
import com.oplus.aimemory.business.settings.guide.NoviceGuideActivity
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.AuthorizationUtils

/**
 * The launcher: the memory list (MainFragment), or the novice guide while the agreement is not given.
 */
class MainActivity : BaseOrientationActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val agreeStatus = AuthorizationUtils.readAiMemoryStatus()
        AiMemoryLog.info(TAG, "onCreate: agreeStatus=$agreeStatus, intent=$intent")
        // Only the status value 0 leads to the guide; any other value continues to the main
        // screen.
        if (agreeStatus == AGREE_STATUS_INIT) {
            // The guide opens this activity again once the user agrees.
            startActivity(Intent(this, NoviceGuideActivity::class.java))
            finish()
            return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout's MainFragment has its view once inflated; a fresh start opens the intent's page too.
        if (savedInstanceState == null) mainFragment()?.changeCurrentPagerItem()
        DeepLinkHandler.handleDeepLink(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so that getIntent, from here on, returns the new intent rather
        // than the one that created the activity.
        setIntent(intent)
        AiMemoryLog.info(TAG, "onNewIntent: $intent")
        mainFragment()?.changeCurrentPagerItem()
        DeepLinkHandler.handleDeepLink(intent, this)
    }

    private fun mainFragment() =
        supportFragmentManager.findFragmentById(MainPageR.id.nav_host_fragment_content_main) as? MainFragment

    private companion object {
        const val TAG = "MainActivity"
        const val AGREE_STATUS_INIT = 0
    }
}
