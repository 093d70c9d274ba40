/*
 * Hosts the settings screens and chooses what to show from the launching intent's action. With the
 * cloud sync action, the sync switch screen is shown when the sync state reads 1; otherwise the
 * novice guide is launched for a result. Any other action sets up the view model, records the
 * entry channel for tracking, adds the main settings fragment and may show a power usage dialog.
 * The guide's result code then decides whether the sync switch screen is shown or the activity
 * closes. A new intent carrying the sync action reuses the same path without recreating the
 * activity.
 */
package com.oplus.aimemory.business.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.base.showPowerUsageDialog
import com.oplus.aimemory.business.settings.databinding.ActivitySettingsBinding
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.aimemory.utils.GuideTypeUtils

class SettingsActivity : BaseOrientationActivity() {
    /**
     * Set only in setupContent, so it stays uninitialized when the activity is opened with the
     * cloud sync action.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    /**
     * Created as a property initializer so the launcher is registered before the activity starts,
     * as the activity result API requires.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }

    private fun handleActivityResult(result: ActivityResult) {
        AiMemoryLog.debug(TAG, "handleActivityResult: $result")
        // Code 200 re-runs the sync setup, which reads the switch state again. Code 201 closes the
        // activity. Any other code is only logged.
        when (result.resultCode) {
            200 -> {
                AiMemoryLog.debug(TAG, "handleActivityResult: privacy enable, setup content")
                setupCloudSyncSwitchContent()
            }

            201 -> {
                AiMemoryLog.debug(TAG, "handleActivityResult: privacy cancel, finish")
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val action = intent?.action
        // Only the cloud sync action skips setupContent. A missing intent or action falls to the
        // else branch.
        when (action) {
            ACTION_CLOUD_SYNC_SWITCH -> setupCloudSyncSwitchContent()
            else -> setupContent(binding)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent?.action
        // Other actions on a new intent are ignored, so the current screen stays unchanged.
        when (action) {
            ACTION_CLOUD_SYNC_SWITCH -> setupCloudSyncSwitchContent()
        }
    }

    private fun setupContent(binding: ActivitySettingsBinding) {
        settingsViewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        initData()
        addSettingsFragment(binding)
        // The power usage dialog appears only when background running is not blocked and the auto
        // flash state is exactly 1.
        if (!AuthorizationUtils.isBackgroundBlocked()
            && AuthorizationUtils.getAutoFlashState() == 1
        ) {
            showPowerUsageDialog()
        }
    }

    private fun addSettingsFragment(binding: ActivitySettingsBinding) {
        // The tag lookup stops a recreated activity, whose fragment manager restores the fragment,
        // from adding a second copy.
        if (supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.simpleName) == null) {
            val fragment = SettingsFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                binding.fragmentContainer.id, fragment,
                SettingsFragment::class.java.simpleName
            )
            transaction.commit()
        }
    }

    private fun initData() {
        // With overseasArea set and source metric 0, or with key_from_ai_setting equal to 1, the
        // channel is fixed at 0. Otherwise from_channel is used as given. For example, 3 gives
        // getTypeName(3) and count 3, and a missing extra gives -1.
        if (DebugSwitches.overseasArea && intent.getIntExtra(
                ":settings:source_metrics",
                -1
            ) == 0
        ) {
            AiMemoryLog.debug(TAG, "SettingsActivity initData from system setting")
            TrackIdManager.setFromChannel(GuideTypeUtils.getTypeName(0))
            settingsViewModel.setCount(0)
        } else if (intent.getIntExtra("key_from_ai_setting", -1) == 1) {
            TrackIdManager.setFromChannel(GuideTypeUtils.getTypeName(0))
            settingsViewModel.setCount(0)
        } else {
            val count = intent.getIntExtra("from_channel", -1)
            AiMemoryLog.debug(TAG, "initData")
            TrackIdManager.setFromChannel(GuideTypeUtils.getTypeName(count))
            settingsViewModel.setCount(count)
        }
    }

    private fun setupCloudSyncSwitchContent() {
        AiMemoryLog.debug(TAG, "setupCloudSyncSwitchContent")
        try {
            // Any sync state other than 1 sends the user to the novice guide, whose result returns
            // through handleActivityResult.
            if (AuthorizationUtils.getSyncSwitchState() == 1) {
                val tag = CloudSyncSwitchFragment::class.java.simpleName
                val manager = supportFragmentManager
                // Checks whatever occupies the container, not the tag. An existing sync switch
                // fragment is kept, and any other fragment is replaced.
                val fragment = manager.findFragmentById(R.id.fragment_container)
                if (fragment != null) {
                    AiMemoryLog.debug(TAG, "setupCloudSyncSwitchContent, already added")
                    if (fragment is CloudSyncSwitchFragment) {
                        return
                    }
                }

                val transaction = manager.beginTransaction()
                transaction.replace(R.id.fragment_container, CloudSyncSwitchFragment(), tag)
                transaction.commit()
            } else {
                jumpNoviceGuideInterface()
            }
        } catch (t: Throwable) {
            AiMemoryLog.errorWithThrowable(TAG, "setupCloudSyncSwitchContent", t)
        }
    }

    private fun jumpNoviceGuideInterface() {
        AiMemoryLog.info(TAG, "jumpNoviceGuideInterface: ")
        val intent = Intent(NOVICE_GUIDE_INTERFACE_ACTION)
        intent.putExtra("from_channel", 5)
        // Launches only if some activity resolves the action. Otherwise the screen is left as it
        // is.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            settingsLauncher.launch(intent)
        } else {
            AiMemoryLog.debug(TAG, "intent is not exist")
        }
    }

    companion object {
        private const val TAG = "SettingsActivity"
        private const val ACTION_CLOUD_SYNC_SWITCH = "com.oplus.aimemory.action.CLOUD_SYNC_SWITCH"
        private const val NOVICE_GUIDE_INTERFACE_ACTION = "com.oplus.aimemory.action.novice_guide"
    }
}
