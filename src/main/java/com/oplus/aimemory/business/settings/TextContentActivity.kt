/*
 * Displays one protocol or license screen, chosen by the intent action, under a toolbar that
 * closes the activity and padding that follows the system bar insets. The activity owns a
 * SettingsProtocolHelper that is created on first request. Hosted fragments fetch it through
 * getProtocolHelper to build their protocol views and receive callbacks. Fragments can also show
 * or hide the divider line.
 */
package com.oplus.aimemory.business.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.business.settings.databinding.ActivityTextContentBinding
import com.oplus.aimemory.business.settings.utils.SettingsProtocolHelper

class TextContentActivity : BaseOrientationActivity() {

	//标题文字
	private lateinit var title: String

	//布局
	private lateinit var binding: ActivityTextContentBinding
	/**
	 * The lazy delegate builds the helper on first use, and every caller shares that instance for
	 * the activity's lifetime.
	 */
	private val settingsProtocolHelper: SettingsProtocolHelper by lazy { SettingsProtocolHelper(this) }
	fun getProtocolHelper(): SettingsProtocolHelper {
		return settingsProtocolHelper
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityTextContentBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// 根据Intent的Action信息切换显示Fragment
		when (intent?.action) {
			ACTION_AGREEMENT -> {
				showFragment(ProtocolFragment())
				title = ""
			}

			ACTION_OPEN_LICENSE -> {
				showFragment(OpenSourceLicenseFragment())
				title = ""
			}

			ACTION_INFO_PROTECTION -> {
				showFragment(PersonalInfoPPolicyFragment())
				title = ""
			}

			ACTION_THIRD_LIST -> {
				showFragment(ThirdListProtocolFragment())
				title = ""
			}
		}
		// Runs after the when block so the toolbar reads the title assigned there.
		setupViews()
	}

	private fun setupViews() {
		setupToolbar()
		setupWindowInsets()
	}

	private fun setupToolbar() {
		val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
		toolbar.title =
			title
		toolbar.setIsTitleCenterStyle(false)
		setSupportActionBar(toolbar)
		toolbar.setNavigationOnClickListener {
			finish()
		}

		supportActionBar?.setDisplayHomeAsUpEnabled(true)
	}

	private fun setupWindowInsets() {
		binding.rootView.setOnApplyWindowInsetsListener { v, insets ->
			val navigationBarsInsets = insets.getInsets(
				WindowInsetsCompat.Type.navigationBars()
			)

			val statusBarsInsets = insets.getInsets(
				WindowInsetsCompat.Type.statusBars()
			)

			// The bottom padding takes the navigation bar inset only with gesture navigation and
			// is 0 otherwise. The top always follows the status bar inset.
			val bottomPadding =
				if (!SystemBarUtil.isGestureNavigation(this)) {
					0
				} else {
					navigationBarsInsets.bottom
				}

			v.setPadding(
				v.paddingStart,
				statusBarsInsets.top,
				v.paddingEnd,
				bottomPadding
			)
			// The insets are returned unconsumed, so child views still receive them.
			insets
		}
	}

	private fun showFragment(fragment: Fragment) {
		val transaction = supportFragmentManager.beginTransaction()
		// Because replace is used, each onCreate, including after recreation, leaves a newly
		// created fragment in the container rather than a restored one.
		transaction.replace(binding.fragmentContainer.id, fragment).commit()
	}

	fun setDividerVisible(isVisible: Boolean) {
		binding.dividerLine.visibility = if (isVisible) View.VISIBLE else View.GONE
	}

	companion object {
		private const val ACTION_AGREEMENT = "com.oplus.aimemory.action.AGREEMENT"
		private const val ACTION_OPEN_LICENSE = "com.oplus.aimemory.action.OPEN_LICENSE"
		private const val ACTION_INFO_PROTECTION = "com.oplus.aimemory.action.INFO_PROTECTION"
		private const val ACTION_THIRD_LIST = "com.oplus.aimemory.action.THIRD_LIST"
	}
}
