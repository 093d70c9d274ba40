/*
 * Drives the privacy settings screen: a link to the personal-information protection statement, two
 * destructive entries that withdraw consent or close the memory service, and two switches for
 * conversation recommendation and the user experience program. When the base class reports the
 * preferences ready, onSettingsReady reads the system authorization switch once into isEnabled.
 * That value gates both destructive dialogs, enables the two switches and picks the title color of
 * the destructive entries. The two dialogs share one dialog field and the isCloseMemoryDialog
 * flag, which onSaveInstanceState writes out and onCreate reads back to rebuild the same dialog
 * after recreation. Switch changes are stored through SpHelper, and the recommendation state is
 * also reported to SettingsTrackUtil on change, on resume and on stop.
 */
package com.oplus.aimemory.business.settings

import android.app.ActivityManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUISwitchPreference
import com.garberex.appcompat.statelistutil.COUIStateListUtil
import com.garberex.appcompat.statement.COUILinkMovementMethod
import com.oplus.aimemory.base.openWebPage
import com.oplus.aimemory.base.startAction
import com.oplus.aimemory.business.settings.utils.SettingsTrackUtil
import com.oplus.aimemory.business.settings.utils.SpanTextBuilder
import com.oplus.aimemory.business.settings.utils.SpanTextBuilder.OnSpanClickListener
import com.oplus.aimemory.business.settings.utils.UserInfoHelper
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.foundation.uikit.widget.SwitchSpannablePreference
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.utils.AuthorizationUtils

/**
 * 隐私设置页面
 *
 * 提供以下功能：
 * - 个人信息保护声明
 * - 用户体验改进计划开关
 * - 撤回授权（清除应用数据）
 * - 关闭记忆服务（清除应用数据）
 * - 对话推荐开关
 */
class PrivacyFragment : SettingsBaseFragment(), Preference.OnPreferenceClickListener {
    /** 当前显示的对话框实例 */
    private var dialog: AlertDialog? = null

    /** 当前对话框是否为关闭记忆伺服对话框 */
    private var isCloseMemoryDialog = false

    /** 记忆功能开关状态（是否已授权使用） */
    private var isEnabled = true

    /** 延迟加载的撤回功能偏好设置项 */
    private val revocationPreference: Lazy<COUIPreference?> =
        kotlin.lazy {
            // Kotlin lazy caches its first result, null included, so this must first be read after
            // the preference XML has been added. onSettingsReady is the first reader.
            findPreference<COUIPreference>(KEY_REVOCATION)
        }

    /** 延迟加载的关闭记忆伺服偏好设置项 */
    private val closeMemoryPreference: Lazy<COUIPreference?> =
        kotlin.lazy {
            findPreference<COUIPreference>(KEY_CLOSE_MEMORY_SERVER)
        }

    /**
     * 体验改进项变更监听器
     *
     * 监听"加入用户体验改进计划"开关的变化，
     * 开关关闭时关闭用户信息采集。
     */
    class ExperienceProgramChangeListener : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(
            preference: Preference,
            newValue: Any?
        ): Boolean {
            // Only a SwitchPreference instance is handled. Any other preference type returns
            // false, which leaves its value unchanged.
            if (preference is androidx.preference.SwitchPreference) {
                // newValue is converted through its string form: "true" in any letter case gives
                // true, while null becomes "null" and gives false.
                val isChecked = newValue.toString().toBoolean()
                AiMemoryLog.i(TAG, "onPreferenceChange() -> check: $isChecked")
                SpHelper.putBoolean(KEY_APP_USER_EXPERIENCE_PROGRAM, isChecked)
                // Only switching off triggers UserInfoHelper.closeUserInfoCollection; switching on
                // just stores the new value.
                if (!isChecked) {
                    UserInfoHelper.closeUserInfoCollection()
                }
                // Returning true lets the switch take the new checked state.
                return true
            }
            return false
        }
    }

    /**
     * 对话推荐开关变更监听器
     *
     * 监听对话推荐功能开关的变化，
     * 上报推荐卡片点击埋点并保存开关状态。
     */
    class RecommendChangeListener : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(
            preference: Preference,
            newValue: Any?
        ): Boolean {
            if (preference is androidx.preference.SwitchPreference) {
                val isChecked = newValue.toString().toBoolean()
                // 上报推荐卡片点击埋点，并附带资源状态
                SettingsTrackUtil.trackPrivacyCardClick(
                    "settingCard",
                    SettingsTrackUtil.getCardResources("settingCard"),
                    SettingsTrackUtil.getItemResList("personalizedRecommendation") {
                        // The reported status follows the new value. For example, turning the
                        // switch on sends resourceStatus "on" while SpHelper still holds the old
                        // value.
                        resourceStatus = if (isChecked) "on" else "off"
                    })
                SpHelper.putBoolean(KEY_CONVERSATION_RECOMMEND, newValue.toString().toBoolean())
                // Tracks are flushed only after both the click event and the stored value are
                // written.
                SettingsTrackUtil.flushTracks()
                return true
            }
            return false
        }
    }

    /**
     * 对话框弹出
     */
    private fun showRevocationDialog() {
        // A second dialog is never stacked: while either dialog is showing, further taps are
        // ignored.
        if (dialog?.isShowing == true) {
            return
        }

        // 可点击的文本片段及其点击回调
        val strings: MutableList<String> = ArrayList<String>()
        // The string list and the listener list each hold one entry, and the same string resource
        // is formatted into the message below, so the phrase to make clickable appears in the text
        // handed to SpanTextBuilder.
        strings.add(getString(R.string.app_memory_invitation_info_protection_privacy))
        val onSpanClickListenerList: MutableList<OnSpanClickListener> = ArrayList<OnSpanClickListener>()
        onSpanClickListenerList.add(object : OnSpanClickListener {
            override fun onSpanClick() {
                openInfoProtectionPage()
            }
        })

        val builder = COUIAlertDialogBuilder(requireContext())
        builder.setTitle(getString(R.string.app_revocation_invitation_info_protection))
        // Clearing the field after dismissing means the showing check and onSaveInstanceState both
        // see no dialog.
        builder.setNeutralButton(R.string.withdraw_invitation_info_protection_ok, { _, _ ->
            dialog?.dismiss()
            dialog = null
        }, true)
        builder.setNegativeButton(R.string.withdraw_invitation_info_protection) { _, _ ->
            AuthorizationUtils.putSwitchState("flash_memory_switch_enable", 0)
            AuthorizationUtils.putPrivacyState("ai_memory_privacy_enable", 0)
            val activityManager = builder.context.getSystemService("activity") as ActivityManager
            activityManager.clearApplicationUserData()
        }
        builder.setMessage(
            SpanTextBuilder.buildClickableSpanText(
                builder.context,
                getString(
                    R.string.invitation_info_protection_text,
                    getString(R.string.app_memory_invitation_info_protection_privacy)
                ),
                strings,
                onSpanClickListenerList
            )
        )
        builder.setBlurBackgroundDrawable(true)

        // Touches outside the dialog do not cancel it.
        dialog = builder.show()?.apply { setCanceledOnTouchOutside(false) }
        // Records the dialog type for onSaveInstanceState; false selects this dialog when onCreate
        // restores it.
        isCloseMemoryDialog = false

        // 为消息 TextView 设置 COUILinkMovementMethod，使链接可点击
        dialog?.apply {
            // The message view is looked up after show because the dialog's views exist only then.
            // Without COUILinkMovementMethod the span in the message would not react to taps.
            findViewById<TextView?>(android.R.id.message)?.apply {
                movementMethod = COUILinkMovementMethod
            }
        }
    }

    /**
     * Mirrors showRevocationDialog with the close-memory strings. Here the neutral button performs
     * the wipe, the negative button dismisses, and the flag is set to true.
     */
    private fun showCloseMemoryDialog() {
        if (dialog?.isShowing == true) {
            return
        }

        // 可点击的文本片段及其点击回调
        val strings: MutableList<String> = ArrayList<String>()
        strings.add(getString(R.string.app_memory_invitation_info_protection))
        val onSpanClickListenerList: MutableList<OnSpanClickListener> = ArrayList<OnSpanClickListener>()
        onSpanClickListenerList.add(object : OnSpanClickListener {
            override fun onSpanClick() {
                openInfoProtectionPage()
            }
        })

        val builder = COUIAlertDialogBuilder(requireContext())
        builder.setTitle(getString(R.string.dialog_close_memory_server_title))
        builder.setNegativeButton(R.string.dialog_close_memory_server_negative, { _, _ ->
            dialog?.dismiss()
            dialog = null
        }, false)
        builder.setNeutralButton(R.string.dialog_close_memory_server_positive) { _, _ ->
            AuthorizationUtils.putSwitchState("flash_memory_switch_enable", 0)
            AuthorizationUtils.putPrivacyState("ai_memory_privacy_enable", 0)
            val activityManager = builder.context.getSystemService("activity") as ActivityManager
            activityManager.clearApplicationUserData()
        }
        builder.setMessage(
            SpanTextBuilder.buildClickableSpanText(
                builder.context,
                getString(
                    R.string.dialog_close_memory_server_content_new,
                    getString(R.string.app_memory_invitation_info_protection)
                ),
                strings,
                onSpanClickListenerList
            )
        )
        builder.setBlurBackgroundDrawable(true)

        dialog = builder.show()?.apply { setCanceledOnTouchOutside(false) }
        isCloseMemoryDialog = true

        // 为消息 TextView 设置 COUILinkMovementMethod，使链接可点击
        dialog?.apply {
            findViewById<TextView?>(android.R.id.message)?.apply {
                movementMethod = COUILinkMovementMethod
            }
        }
    }

    override fun getTitle(): String {
        return getString(R.string.app_privacy)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Keys come from the companion constants. Any other key falls through, and the click is
        // still reported as handled.
        when (preference.key) {
            KEY_INFO_PROTECTION -> {
                // 个人信息保护声明
                openInfoProtectionPage()
            }

            KEY_REVOCATION -> {
                // 撤回功能键
                if (isEnabled) {
                    showRevocationDialog()
                }
            }

            KEY_CLOSE_MEMORY_SERVER -> {
                // 关闭记忆伺服
                if (isEnabled) {
                    showCloseMemoryDialog()
                }
            }

            KEY_CONVERSATION_RECOMMEND -> {
                // 对话推荐
                if (isEnabled) {
                    showRevocationDialog()
                }
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is written in onSaveInstanceState. After the fragment is recreated, the
        // dialog that was showing is built again.
        val isDialogShowing = savedInstanceState != null && savedInstanceState.getBoolean(KEY_ACTIVITY_DIALOG_SHOWING_STATE)
        if (isDialogShowing) {
            if (savedInstanceState?.getBoolean(KEY_CLOSE_MEMORY_DIALOG_STATE) == true) {
                showCloseMemoryDialog()
            } else {
                showRevocationDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the fragment. The field is cleared so a
        // later check sees no dialog.
        dialog?.dismiss()
        dialog = null
    }

    override fun onResume() {
        super.onResume()
        // Track privacy card exposure
        SettingsTrackUtil.trackPrivacyCardExposure(
            "settingCard",
            true,
            SettingsTrackUtil.getItemResList("personalizedRecommendation") {
                val isRecommendOn = SpHelper.getBoolean(KEY_CONVERSATION_RECOMMEND, true)
                resourceStatus = if (isRecommendOn) "on" else "off"
            })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a dialog still on screen counts; a dismissed or never-built dialog saves false.
        outState.putBoolean(KEY_ACTIVITY_DIALOG_SHOWING_STATE, dialog?.isShowing == true)
        outState.putBoolean(KEY_CLOSE_MEMORY_DIALOG_STATE, isCloseMemoryDialog)
    }

    override fun onStop() {
        super.onStop()
        // Track privacy card exposure hide
        SettingsTrackUtil.trackPrivacyCardExposure(
            "settingCard",
            false,
            SettingsTrackUtil.getItemResList("personalizedRecommendation") {
                val isRecommendOn = SpHelper.getBoolean(KEY_CONVERSATION_RECOMMEND, true)
                resourceStatus = if (isRecommendOn) "on" else "off"
            })
    }

    private fun openInfoProtectionPage() {
        // When DebugSwitches.overseasArea is set, the statement opens through an intent action.
        // Otherwise it loads a web page whose address is a string resource.
        if (DebugSwitches.overseasArea) {
            startAction("com.oplus.aimemory.action.INFO_PROTECTION")
        } else {
            openWebPage(this@PrivacyFragment.activity, getString(com.oplus.aimemory.base.R.string.personal_info_html))
        }
    }

    override fun getPreferenceResId(): Int {
        return R.xml.memory_privacy
    }

    override fun onSettingsReady() {
        super.onSettingsReady()
        // Read on each onSettingsReady, so the state is refreshed whenever the view is rebuilt.
        // Only the value 1 counts as authorized.
        isEnabled = AuthorizationUtils.readSystemSwitchState() == 1

        findPreference<COUIJumpPreference>(KEY_INFO_PROTECTION)?.apply {
            setOnPreferenceClickListener(this@PrivacyFragment)
        }

        // This is the first read of the lazy lookups, after the base class has added the XML, so
        // they cache the real preferences.
        getRevocationPreference()?.apply {
            setOnPreferenceClickListener(this@PrivacyFragment)
            updateTitleColors()
        }

        getCloseMemoryPreference()?.apply {
            setOnPreferenceClickListener(this@PrivacyFragment)
            updateTitleColors()
        }

        findPreference<COUISwitchPreference>(KEY_CONVERSATION_RECOMMEND)?.apply {
            // 未授权禁止点击
            isChecked = SpHelper.getBoolean(KEY_CONVERSATION_RECOMMEND, true)
            // Qualified with the fragment so the switch's own isEnabled is set from the fragment's
            // authorization state.
            isEnabled = this@PrivacyFragment.isEnabled
            onPreferenceChangeListener = RecommendChangeListener()
        }

        setupExperienceProgramPreference()
    }

    /**
     * 配置"用户体验改进计划"开关项
     *
     * 初始化开关状态、启用状态和点击事件，
     * 支持带可点击链接的摘要文本渲染。
     */
    private fun setupExperienceProgramPreference() {
        findPreference<SwitchSpannablePreference>(KEY_APP_USER_EXPERIENCE_PROGRAM)?.apply {
            // Defaults to true, so a user who never touched the switch sees it checked.
            isChecked =
                SpHelper.getBoolean(KEY_APP_USER_EXPERIENCE_PROGRAM, true)
            isEnabled = this@PrivacyFragment.isEnabled
            onPreferenceChangeListener = ExperienceProgramChangeListener()
            setIsEnableClickSpan(true)
            // A tap on the linked part of the summary opens the user experience program web page.
            setOnSpanClickListener {
                openWebPage(
                    this@PrivacyFragment.activity,
                    this@PrivacyFragment.getString(com.oplus.aimemory.base.R.string.user_experience_program_html)
                )
            }
        }
    }

    /**
     * 获取撤回功能偏好设置项（带缓存的懒加载）
     */
    private fun getRevocationPreference(): COUIPreference? {
        return revocationPreference.value
    }

    /**
     * 获取关闭记忆伺服偏好设置项（带缓存的懒加载）
     */
    private fun getCloseMemoryPreference(): COUIPreference? {
        return closeMemoryPreference.value
    }

    /**
     * 根据启用状态更新偏好设置项标题颜色
     *
     * 启用时使用错误色（红色），禁用时使用三级文字色。
     */
    private fun updateTitleColors() {
        // isEnabled must already hold the authorization state, which onSettingsReady sets before
        // this runs.
        val titleColor =
            if (isEnabled) {
                COUIContextUtil
                    .getColor(this@PrivacyFragment.getContext(), com.support.appcompat.R.color.coui_color_error)
            } else {
                COUIContextUtil
                    .getColor(this@PrivacyFragment.getContext(), com.support.appcompat.R.color.coui_color_label_tertiary)
            }

        // The same color is given for both entries of the state list, so the title keeps one color
        // whatever state the entry is in.
        val colorStateList = COUIStateListUtil.createColorStateList(
            titleColor,
            titleColor
        )
        // Called once per entry from onSettingsReady, so each call recolors both entries.
        getRevocationPreference()?.setTitleColor(colorStateList)
        getCloseMemoryPreference()?.setTitleColor(colorStateList)
    }

    companion object {
        private const val TAG = "PrivacyFragment"

        /** 对话框显示状态持久化键 */
        private const val KEY_ACTIVITY_DIALOG_SHOWING_STATE = "key_dialog_showing"

        /** 对话框类型持久化键：是否为关闭记忆伺服对话框 */
        private const val KEY_CLOSE_MEMORY_DIALOG_STATE = "key_close_memory_dialog"

        /** 偏好设置键：个人信息保护声明 */
        private const val KEY_INFO_PROTECTION = "app_invitation_info_protection"

        /** 偏好设置键：撤回功能 */
        private const val KEY_REVOCATION = "app_revocation_invitation_info_protection"

        /** 偏好设置键：关闭记忆伺服 */
        private const val KEY_CLOSE_MEMORY_SERVER = "app_close_memory_server"

        /** 偏好设置键：对话推荐 */
        private const val KEY_CONVERSATION_RECOMMEND = "app_conversation_recommend"

        /** 偏好设置键：用户体验改进计划 */
        private const val KEY_APP_USER_EXPERIENCE_PROGRAM = "app_user_experience_program"
    }
}
