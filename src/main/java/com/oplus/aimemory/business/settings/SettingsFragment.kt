package com.oplus.aimemory.business.settings

import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIJumpPreference
import com.oplus.aimemory.base.replaceFragmentWithAnim
import com.oplus.aimemory.base.startAction

/**
 * 设置主页面：云同步、隐私、关于等入口，点击后在同一容器中打开对应子页面。
 */
class SettingsFragment : SettingsBaseFragment(), Preference.OnPreferenceClickListener {

    override fun getTitle(): String {
        return getString(R.string.settings_title)
    }

    override fun getPreferenceResId(): Int {
        return R.xml.memory_setting
    }

    override fun onSettingsReady() {
        for (key in listOf(KEY_CLOUD_SYNC, KEY_PRIVACY, KEY_ABOUT)) {
            findPreference<COUIJumpPreference>(key)?.onPreferenceClickListener = this
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val target = when (preference.key) {
            // Through SettingsActivity's own action, so the sync-switch consent check runs first.
            KEY_CLOUD_SYNC -> {
                startAction(ACTION_CLOUD_SYNC_SWITCH)
                return true
            }
            KEY_PRIVACY -> PrivacyFragment()
            KEY_ABOUT -> AboutFragment()
            else -> return false
        }
        replaceFragmentWithAnim(this, target)
        return true
    }

    companion object {
        private const val KEY_CLOUD_SYNC = "app_cloud_sync"
        private const val KEY_PRIVACY = "app_privacy"
        private const val KEY_ABOUT = "app_about"
        private const val ACTION_CLOUD_SYNC_SWITCH = "com.oplus.aimemory.action.CLOUD_SYNC_SWITCH"
    }
}
