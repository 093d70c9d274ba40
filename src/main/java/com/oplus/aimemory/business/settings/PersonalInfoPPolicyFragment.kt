/*
 * Shows the personal information protection protocol inside a TextContentActivity. The layout is
 * inflated once in onCreate and returned as the fragment's view. After the view is created, the
 * fragment registers itself with the host's SettingsProtocolHelper as both the action listener and
 * the save-success listener, then adds the helper's protocol view to its container. The helper
 * then calls back either to show a snackbar or to open the collected-data list.
 */
package com.oplus.aimemory.business.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.snackbar.COUISnackBar
import com.oplus.aimemory.base.BaseFragment
import com.oplus.aimemory.business.settings.databinding.FragmentAgreementBinding
import com.oplus.aimemory.business.settings.utils.PrivacyNavigator
import com.oplus.aimemory.business.settings.utils.ProtocolType
import com.oplus.aimemory.business.settings.utils.SettingsProtocolHelper
import com.oplus.aimemory.business.settings.utils.StringResUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PersonalInfoPPolicyFragment : BaseFragment(), SettingsProtocolHelper.ActionListener,
	SettingsProtocolHelper.SaveSuccessListener {

	private lateinit var binding: FragmentAgreementBinding
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = FragmentAgreementBinding.inflate(layoutInflater)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		return binding.root
	}

	override fun onPostViewCreated() {
		super.onPostViewCreated()
		// The helper exists only when the host is a TextContentActivity. With any other host it is
		// null, so no listeners are registered.
		val protocolHelper =
			(activity as? TextContentActivity)?.getProtocolHelper()
		protocolHelper?.setShowSaveSuccessListener(this)
		protocolHelper?.setActionListener(this)
		context?.let {
			binding.couiFl.addView(protocolHelper?.createProtocolView(ProtocolType.PROTOCOL_INFO_PROTECTION))
		}

	}


	override fun onSaveSuccess() {
		lifecycleScope.launch {
			// The coroutine runs in the fragment's lifecycleScope, so the 200 ms wait and the
			// snackbar are cancelled if the fragment is destroyed first.
			delay(200)

			// The snackbar stays for 2000 ms, and its action opens the privacy policy.
			val snackBar = COUISnackBar.make(
				binding.rootView,
				StringResUtil.getStringById(R.string.info_protection_tips_desc), 2000
			)
			snackBar.setOnAction(R.string.info_protection_tips_click_desc) {
				PrivacyNavigator.openPolicy(snackBar.context)
			}
			snackBar.show()
		}
	}

	override fun onAction(action: String?) {
		// Any other action string, including null, is ignored.
		if (action == FRAGMENT_COLLECT_INDIVIDUAL) {
			requireContext().startActivity(Intent(requireContext(), CollectListActivity::class.java))
		}
	}

	companion object {
		private const val FRAGMENT_COLLECT_INDIVIDUAL = "fragment_collect_individual"
	}
}
