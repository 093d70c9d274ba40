/*
 * Shows the user agreement inside a container supplied by a view binding. The binding is inflated
 * in onCreate so that onCreateView can simply return its root. After the view exists, the hosting
 * TextContentActivity's protocol helper builds the view for PROTOCOL_AGREEMENT, and that view is
 * added to couiFl.
 */
package com.oplus.aimemory.business.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oplus.aimemory.base.BaseFragment
import com.oplus.aimemory.business.settings.databinding.FragmentAgreementBinding
import com.oplus.aimemory.business.settings.utils.ProtocolType

class ProtocolFragment() : BaseFragment() {
    private lateinit var binding: FragmentAgreementBinding

    override fun onPostViewCreated() {
        super.onPostViewCreated()
        // The safe cast gives a null helper when the fragment is hosted by any other activity.
        val helper = (activity as? TextContentActivity)?.getProtocolHelper()
        if (context == null) {
            return
        }
        binding.couiFl.addView(helper?.createProtocolView(ProtocolType.PROTOCOL_AGREEMENT))
    }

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
}
