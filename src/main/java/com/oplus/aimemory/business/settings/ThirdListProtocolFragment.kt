/*
 * Shows the third-party list protocol inside a settings screen. onCreate inflates the layout
 * binding, and onCreateView hands back that binding's root. onPostViewCreated then asks the host's
 * SettingsProtocolHelper for the protocol view and adds it to the couiFl container. The helper is
 * looked up only when the host is a TextContentActivity; any other host gives a null helper.
 */
package com.oplus.aimemory.business.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oplus.aimemory.base.BaseFragment
import com.oplus.aimemory.business.settings.databinding.FragmentAgreementBinding
import com.oplus.aimemory.business.settings.utils.ProtocolType
import com.oplus.aimemory.business.settings.utils.SettingsProtocolHelper

/**
 * 协议内容展示 Fragment
 *
 * 通过宿主 TextContentActivity 的 [SettingsProtocolHelper] 创建
 * 第三方清单协议（[ProtocolType.PROTOCOL_THIRD_LIST]）的 COUIPrivacyPolicyView，
 * 并添加到布局的 couiFl 容器中。
 */
class ThirdListProtocolFragment : BaseFragment() {
    /** 页面布局的 ViewBinding 实例 */
    private lateinit var binding: FragmentAgreementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated once, and onCreateView returns this same root every time.
        binding = FragmentAgreementBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * This reads the binding set in onCreate, so it relies on onCreate having run. The protocol
     * view is added only while the fragment has a context.
     */
    override fun onPostViewCreated() {
        super.onPostViewCreated()

        // 从宿主 Activity 获取 SettingsProtocolHelper 实例
        val helper = (activity as? TextContentActivity)?.getProtocolHelper()

        // 向 couiFl 添加 COUIPrivacyPolicyView
        if (context != null) {
            // This fragment shows only the third-party list protocol.
            binding.couiFl.addView(
                // 通过 createProtocolView 创建对应协议的 COUIPrivacyPolicyView
                helper?.createProtocolView(ProtocolType.PROTOCOL_THIRD_LIST)
            )
        }
    }
}
