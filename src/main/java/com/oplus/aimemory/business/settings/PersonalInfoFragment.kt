/*
 * Shows a settings screen of personal-information entries and opens a detail page for whichever
 * entry is tapped. The preference list comes from the memory_individual_info XML. Once the base
 * class reports the list ready, every key in a fixed list of 18 gets this fragment as its click
 * listener. A click becomes a CollectInfoDisplayFragment whose arguments carry the tapped key, so
 * the detail page alone decides what to show for that key.
 */
package com.oplus.aimemory.business.settings

import android.os.Bundle
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIJumpPreference
import com.oplus.aimemory.base.replaceFragmentWithAnim

/**
 * 个人信息收集展示页面
 *
 * 展示应用收集的各类个人信息条目，
 * 点击任意条目跳转到对应的详细信息页面。
 */
class PersonalInfoFragment : SettingsBaseFragment(), Preference.OnPreferenceClickListener {
    /** 偏好设置键值列表，集中管理所有需要绑定点击事件的偏好设置项 */
    private val preferenceKeys: List<String> = buildPreferenceKeys()

    /**
     * 构建偏好设置键值列表
     *
     * 将个人信息收集项目中所有需要跳转详情的偏好设置项键值添加到列表中。
     *
     * @return 偏好设置键值列表
     */
    private fun buildPreferenceKeys(): List<String> {
        // Built once while the fragment is constructed. A key missing from the XML costs nothing,
        // because the lookup in bindPreferenceClicks returns null and is skipped.
        val list: MutableList<String> = ArrayList<String>()
        list.add("individual_info_account_phone")
        list.add("individual_info_account_email")
        list.add("individual_feedback_content")
        list.add("collect_info_evidence")
        list.add("collect_info_screen")
        list.add("collect_info_search")
        list.add("collect_info_collect_title")
        list.add("collect_memory_info_title")
        list.add("collect_info_collect_count")
        list.add("collect_memory_consult_content")
        list.add("collect_info_use_time")
        list.add("individual_app_event_info")
        list.add("collect_info_identification")
        list.add("individual_duid")
        list.add("individual_device_brand")
        list.add("individual_device_model")
        list.add("collect_info_app_tag")
        list.add("collect_info_os")
        return list
    }

    /**
     * 绑定偏好设置项点击事件
     *
     * 遍历偏好设置键值列表，查找对应的偏好设置项并绑定当前 Fragment 作为监听器。
     */
    private fun bindPreferenceClicks() {
        for (key in preferenceKeys) {
            // Runs each time onSettingsReady fires, so the listeners are attached again whenever
            // the view is rebuilt.
            findPreference<COUIJumpPreference>(key)
                ?.apply {
                    setOnPreferenceClickListener(this@PersonalInfoFragment)
                }
        }
    }

    /**
     * 跳转到收集信息详情展示页
     *
     * 通过 Fragment 参数传递当前的偏好设置键值，
     * 以便详情页知道要展示哪类信息的内容。
     *
     * @param preference 被点击的偏好设置项
     */
    private fun openCollectInfoDisplay(preference: Preference) {
        // Target fragment
        val targetFragment = CollectInfoDisplayFragment()

        // Get the bundle, which will pass to the target fragment
        val bundle = Bundle()
        // The detail page receives the raw key. For example, tapping the entry keyed
        // individual_duid sends fragment_key = "individual_duid".
        bundle.putString("fragment_key", preference.key)

        // Replace fragment with anim
        replaceFragmentWithAnim(this@PersonalInfoFragment, targetFragment, bundle)
    }

    override fun getTitle(): String {
        return getString(R.string.app_collection_of_personal_info)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        openCollectInfoDisplay(preference)
        // Returning true marks the click as handled.
        return true
    }

    override fun getPreferenceResId(): Int {
        return R.xml.memory_individual_info
    }

    override fun onSettingsReady() {
        bindPreferenceClicks()
    }

    companion object {
    }
}
