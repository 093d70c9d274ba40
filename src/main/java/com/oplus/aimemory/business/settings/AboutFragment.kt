/*
 * Builds the About settings screen from the memory_about preference XML, fills its app-info header
 * and handles taps on the agreement and open-source-license rows. onSettingsReady looks up the
 * three preferences by key, sets the version, name and an icon chosen by night mode, and registers
 * the fragment as the click listener on the two jump rows. onPreferenceClick then sends those taps
 * to an in-app action or a web page and always reports the click as handled.
 */
package com.oplus.aimemory.business.settings

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import com.garberex.appcompat.aboutpage.COUIAppInfoPreference
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.preference.COUIJumpPreference
import com.oplus.aimemory.base.openWebPage
import com.oplus.aimemory.base.startAction
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.info.AppInfoUtils

class AboutFragment : SettingsBaseFragment(), Preference.OnPreferenceClickListener {

    private fun launchAction(action: String) {
        startAction(action)
    }

    override fun getTitle(): String {
        return getString(R.string.app_about_ai_memory)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val key = preference.key
        // Keys match the KEY_ constants in the companion object. Any other key falls to the else
        // branch and still returns true, so the click is consumed either way.
        when (key) {
            "app_agreement" -> {
                // Overseas builds open the agreement through an in-app action. Otherwise the page
                // path is read from a string resource and handed to openWebPage with the current
                // activity.
                if (DebugSwitches.overseasArea) {
                    launchAction("com.oplus.aimemory.action.AGREEMENT")
                } else {
                    val path = getString(com.oplus.aimemory.base.R.string.user_agreement_html)
                    openWebPage(activity, path)
                }
            }

            "app_open_source_license" -> {
                launchAction("com.oplus.aimemory.action.OPEN_LICENSE")
            }

            else -> {
                return true
            }
        }
        return true
    }

    override fun getPreferenceResId(): Int {
        return R.xml.memory_about
    }

    override fun onSettingsReady() {
        val preference = findPreference<COUIAppInfoPreference>(KEY_APP_INFO)
        preference?.also {
            // The icon variant is chosen from the night-mode state at the moment the settings
            // become ready.
            val drawableId = if (COUIDarkModeUtil.isNightMode(requireContext())) {
                R.drawable.about_night
            } else {
                R.drawable.about_light
            }
            it.setAppVersion(AppInfoUtils.getVersionName(requireContext()))
            it.setAppName(resources.getString(R.string.settings_app_name))
            it.setAppIcon(ContextCompat.getDrawable(requireContext(), drawableId))
        }

        val userAgreementPreference = findPreference<COUIJumpPreference>(KEY_USER_AGREEMENT)
        // findPreference returns null when the key is absent from the XML, and the safe call then
        // leaves that row without a listener instead of failing.
        userAgreementPreference?.onPreferenceClickListener = this

        val openSourceLicensePreference = findPreference<COUIJumpPreference>(KEY_OPEN_SOURCE_LICENSE)
        openSourceLicensePreference?.onPreferenceClickListener = this
    }

    companion object {
        private const val KEY_APP_INFO = "app_info"
        private const val KEY_USER_AGREEMENT = "app_agreement"
        private const val KEY_OPEN_SOURCE_LICENSE = "app_open_source_license"
    }
}
