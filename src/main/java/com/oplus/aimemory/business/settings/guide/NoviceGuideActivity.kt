/*
 * Decides at launch whether the first-run privacy consent dialog is needed. It reads the stored
 * agreement status and either builds and shows a GuideDialog or finishes straight away. The dialog
 * text has four clickable spans that open agreement pages. Agreeing stores consent and starts
 * push, cloud sync and config work off the main thread, optionally adds a home-screen shortcut,
 * then finishes through finishGuide. Refusing, the dialog back key or a back press exit through
 * finishActivityWithChannel instead. fromChannel, read in onCreate, picks the exit in both paths,
 * and guideShown gates the exposure tracking in onResume and onStop.
 */
package com.oplus.aimemory.business.settings.guide

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.garberex.appcompat.checkbox.COUICheckBox
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.MainActivity
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.base.R
import com.oplus.aimemory.base.openWebPage
import com.oplus.aimemory.business.settings.GuideDialog
import com.oplus.aimemory.business.settings.GuideDialog.OnBottomButtonListener
import com.oplus.aimemory.business.settings.GuideDialog.OnCheckBoxListener
import com.oplus.aimemory.business.settings.R as SettingsR
import com.oplus.aimemory.business.settings.utils.AIUnitDownloadUtils
import com.oplus.aimemory.business.settings.utils.SpanTextBuilder
import com.oplus.aimemory.business.settings.utils.SpanTextBuilder.OnSpanClickListener
import com.oplus.aimemory.cloudkit.CloudKitManager
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.oplus.aimemory.common.OpenPlatformConfig
import com.oplus.aimemory.common.OpenPlatformEnv
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.getSingleUnBusyDispatcher
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.push.PushBridge
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.update.ConfigUpdater
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.aimemory.utils.GuideTypeUtils
import com.oplus.aimemory.utils.SettingsShortcutUtils
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * 新手引导页面 Activity。
 *
 */
class NoviceGuideActivity : BaseOrientationActivity() {
    /**
     * Dialog built by openNoviceGuide, null until then; kept so dismissGuideDialog and onDestroy
     * can close it.
     */
    private var guideDialog: GuideDialog? = null
    /**
     * Launch channel taken from the intent extra; it decides between returning a result code, a
     * plain finish and finishAndRemoveTask.
     */
    private var fromChannel = -1
    private var privacyAgreed = true
    /**
     * Set only after checkStatus opens the dialog, so a launch that finishes at once records no
     * card exposure in onResume or onStop.
     */
    private var guideShown = false
    /**
     * Time of the latest onResume while the guide is shown; onStop subtracts it, e.g. resume at
     * 10000 ms and stop at 13500 ms reports 3500.
     */
    private var cardStartTime: Long = 0L

    /**
     * Called only from checkStatus when the status is initial; builds the whole dialog, wires its
     * listeners and shows it.
     */
    private fun openNoviceGuide() {
        // 可点击的字串
        val resourceNames: MutableList<String> = ArrayList()
        resourceNames.add(
            getString(R.string.app_agreement_less)
        )
        resourceNames.add(
            getString(R.string.app_memory_invitation_info_protection_less)
        )
        resourceNames.add(
            getString(R.string.app_screen_agreement)
        )
        resourceNames.add(
            getString(R.string.app_screen_invitation_info_protection)
        )

        // resourceNames and listeners are parallel lists: the listener at index i handles clicks
        // on the string at index i, so adding or reordering an entry in one list needs the same
        // change in the other.
        val listeners: MutableList<OnSpanClickListener> = ArrayList()
        listeners.add(
            object : OnSpanClickListener {
                override fun onSpanClick() {
                    NoviceGuideTrackUtil.trackResourceStatus(
                        getString(R.string.app_agreement_less)
                    )
                    // In the overseas area the page is opened through an activity action intent;
                    // elsewhere the URL stored in resources is opened as a web page.
                    if (DebugSwitches.overseasArea) {
                        startActivity(Intent(ACTION_AGREEMENT))
                    } else {
                        openWebPage(
                            this@NoviceGuideActivity,
                            getString(R.string.user_agreement_html)
                        )
                    }
                }
            }
        )
        listeners.add(
            object : OnSpanClickListener {
                override fun onSpanClick() {
                    NoviceGuideTrackUtil.trackResourceStatus(
                        getString(R.string.app_memory_invitation_info_protection_less)
                    )
                    if (DebugSwitches.overseasArea) {
                        startActivity(Intent(ACTION_INFO_PROTECTION))
                    } else {
                        openWebPage(
                            this@NoviceGuideActivity,
                            getString(R.string.personal_info_html)
                        )
                    }
                }
            }
        )
        listeners.add(
            object : OnSpanClickListener {
                override fun onSpanClick() {
                    NoviceGuideTrackUtil.trackResourceStatus(
                        getString(R.string.app_screen_agreement)
                    )
                    // The two screen documents are opened by calling the direct-service content
                    // provider with a method name, not by starting an activity.
                    jumpColorDirectService("jump_user_content")
                }
            }
        )
        listeners.add(
            object : OnSpanClickListener {
                override fun onSpanClick() {
                    NoviceGuideTrackUtil.trackResourceStatus(
                        getString(R.string.app_screen_invitation_info_protection)
                    )
                    jumpColorDirectService("jump_privacy_content")
                }
            }
        )

        val guideDialog = GuideDialog(this)
        guideDialog.setLogoDrawable(
            ContextCompat.getDrawable(
                this,
                SettingsR.drawable.guide
            )
        )
        guideDialog.setShortcutChecked(
            SettingsShortcutUtils.hasAppShortcut()
        )
        guideDialog.setTitleText(R.string.app_welcome_use)
        guideDialog.setAppName(resources.getString(R.string.app_name))
        // The format string gets the same four strings that resourceNames holds, so each clickable
        // substring appears in the formatted statement text.
        guideDialog.setStatement(
            SpanTextBuilder.buildClickableSpanText(
                guideDialog.context,
                getString(
                    R.string.app_message_desc,
                    getString(R.string.app_agreement_less),
                    getString(R.string.app_memory_invitation_info_protection_less),
                    getString(R.string.app_screen_agreement),
                    getString(R.string.app_screen_invitation_info_protection)
                ),
                resourceNames, listeners
            )
        )
        guideDialog.setBottomButtonText(resources.getString(R.string.app_agree_and_use))
        guideDialog.setExitButtonText(resources.getString(R.string.app_disagree))
        guideDialog.setOnBottomButtonListener(
            object : OnBottomButtonListener {
                override fun onBottomButtonClick(isAddShortcut: Boolean) {

                    // Records the agreement text version, keyed on the personal info page
                    // resource, before any other consent work runs.
                    AuthorizationUtils.saveAgreementTextVersion(currentStringRes = R.string.personal_info_html)

                    // Runs on the app-wide scope, so the cloud privacy confirmation is not tied to
                    // this activity's lifetime.
                    AppCoroutineScope.launch(Dispatchers.IO) {
                        CloudKitManager.setPrivacyConfirmed(
                            confirmed = true,
                            fromUser = true
                        )
                    }

                    privacyAgreed = true
                    // markPrivacyEnabled runs first in this coroutine, before the finish is
                    // posted, so the write is issued before finishGuide checks the privacy state
                    // for the scan channel.
                    MainScope().launch(Dispatchers.IO) {
                        markPrivacyEnabled()
                        NoviceGuideTrackUtil.trackDesktopIcon(
                            getString(R.string.app_agree_and_use),
                            isAddShortcut
                        )
                        // 耗时操作放在子线程进行
                        thread {
                            // 初始化PUSH，注册PUSH服务
                            initPush(OpenPlatformConfig.getEnv())
                            // 自动检测云端同步开关
                            SyncSwitchManager.judgeCloudState()

                            CloudKitManager.resetSyncSwitch()
                        }
                        // Config update runs on a separate dispatcher of the app scope, alongside
                        // the plain thread doing push and sync setup.
                        AppCoroutineScope.launch(Dispatchers.getSingleUnBusyDispatcher()) {
                            ConfigUpdater.get(AppContextHolder.getContext()).init()
                        }
                        // withContext suspends this coroutine until the shortcut step on the main
                        // thread returns, so the shortcut request is made before the finish is
                        // posted.
                        withContext(Dispatchers.Main) {
                            // 添加桌面图标
                            addShortcutIfNeeded(isAddShortcut)
                        }
                        // 跳转至MainActivity
                        runOnUiThread { toMainActivity() }
                        // This check runs after the finish has only been posted, so the flash
                        // memory setting may be written after the activity has closed; it is set
                        // to 1 only when the AI unit check passes.
                        if (AIUnitDownloadUtils.checkAiUnitAvailable(guideDialog.context)) {
                            AuthorizationUtils.applySystemSetting("flash_memory_switch_enable", 1)
                        }
                    }
                }

                // Refusal stores nothing. It closes the dialog and exits through the channel path,
                // so a scan caller gets PRIVACY_CANCEL unless privacy was enabled before.
                override fun onExitButtonClick(isAddShortcut: Boolean) {
                    NoviceGuideTrackUtil.trackDesktopIcon(
                        getString(R.string.app_disagree), isAddShortcut
                    )
                    // 隐私协议拒绝
                    dismissGuideDialog()
                    finishActivityWithChannel()
                }
            }
        )
        guideDialog.setOnCheckBoxListener(
            object : OnCheckBoxListener {
                override fun onCheckedChanged(
                    checkBox: COUICheckBox,
                    isChecked: Boolean
                ) {
                    NoviceGuideTrackUtil.trackResourceStatus(
                        getString(R.string.app_add_shortcut_less), isChecked
                    )
                }
            }
        )
        // Back is handled only on ACTION_UP, where it finishes and consumes the event; the DOWN
        // event and every other key return false.
        guideDialog.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
                if (event.action == KeyEvent.ACTION_UP) {
                    finishActivityWithChannel()
                    return@setOnKeyListener true
                }
            }
            false
        }
        this.guideDialog = guideDialog
        // Shows the dialog only while the activity is alive and the dialog is not already on
        // screen.
        if (!isFinishing && !isDestroyed && this.guideDialog != null && !this.guideDialog!!.isShowing) {
            this.guideDialog!!.show()
        }
    }

    private fun dismissGuideDialog() {
        // Does nothing when no dialog was built or it is already hidden, so refusal, back press
        // and onDestroy can all call it.
        if (guideDialog != null && guideDialog!!.isShowing) {
            guideDialog!!.dismiss(false)
        }
    }

    /**
     * Only the default channel actually opens MainActivity; finishGuide chooses the exit by
     * fromChannel.
     */
    private fun toMainActivity() {
        AiMemoryLog.info(TAG, "[toMainActivity] fromChannel: $fromChannel ")
        runOnUiThread { this.finishGuide(this) }
    }

    private fun finishGuide(activity: NoviceGuideActivity) {
        dismissGuideDialog()
        // Mirrors finishActivityWithChannel, except that TYPE_DEFAULT also starts MainActivity,
        // e.g. from_channel 5 with privacy enabled returns 200, a missing extra (-1) opens
        // MainActivity, and any other value such as 3 removes the task.
        when (fromChannel) {
            TYPE_COLOR_SCAN -> {
                if (AuthorizationUtils.isAiMemoryPrivacyEnabled()) {
                    AiMemoryLog.info(TAG, "[toMainActivity] PRIVACY_ENABLE")
                    activity.setResult(PRIVACY_ENABLE)
                } else {
                    AiMemoryLog.info(TAG, "[toMainActivity] PRIVACY_CANCEL")
                    activity.setResult(PRIVACY_CANCEL)
                }
                activity.finish()
            }

            TYPE_DEFAULT -> {
                openMainActivity()
                activity.finish()
            }

            else -> activity.finishAndRemoveTask()
        }
    }

    /**
     * 写入隐私协议状态。
     */
    private fun markPrivacyEnabled() {
        // Writes PRIVACY_GRANTED under the system key; called from the agree coroutine before the
        // finish is posted.
        AuthorizationUtils.writeSystemInt(AI_MEMORY_PRIVACY_ENABLE, PRIVACY_GRANTED)
    }

    private fun addShortcutIfNeeded(isAddShortcut: Boolean) {
        // Adds a shortcut only when the box is checked and none exists yet; an existing shortcut
        // is kept even if the box was unchecked.
        if (!SettingsShortcutUtils.hasAppShortcut() && isAddShortcut) {
            SettingsShortcutUtils.addAppShortcut(
                this, getString(R.string.app_name)
            )
        }
    }

    private fun checkStatus() {
        val versionCode = AuthorizationUtils.readAgreementVersion()
        val agreeStatus = AuthorizationUtils.readAiMemoryStatus()
        val data = "$versionCode - $agreeStatus"
        AiMemoryLog.info(TAG, "[checkStatus] data: $data")
        // Only AGREE_STATUS_INIT shows the dialog. Any other value, agreed or unknown, finishes at
        // once, so a scan caller then gets PRIVACY_ENABLE or PRIVACY_CANCEL from the stored
        // privacy state.
        if (agreeStatus == AGREE_STATUS_INIT) {
            openNoviceGuide()
            guideShown = true
        } else {
            finishActivityWithChannel()
        }
    }

    private fun finishActivityWithChannel() {
        AiMemoryLog.info(
            TAG, "[finishActivityWithChannel] fromChannel: $fromChannel "
        )
        // Used on refusal, back key and already-decided launches; unlike finishGuide it never
        // starts MainActivity.
        when (fromChannel) {
            TYPE_COLOR_SCAN -> {
                if (AuthorizationUtils.isAiMemoryPrivacyEnabled()) {
                    AiMemoryLog.info(TAG, "[finishActivityWithChannel] PRIVACY_ENABLE")
                    setResult(PRIVACY_ENABLE)
                } else {
                    AiMemoryLog.info(TAG, "[finishActivityWithChannel] PRIVACY_CANCEL")
                    setResult(PRIVACY_CANCEL)
                }
                finish()
            }

            TYPE_DEFAULT -> finish()
            else -> finishAndRemoveTask()
        }
    }

    /**
     * 初始化PUSH服务。
     *
     * @param env 推送环境
     */
    private fun initPush(env: OpenPlatformEnv) {
        // 仅在隐私协议同意后才初始化PUSH
        if (AuthorizationUtils.readAiMemoryStatus() == AGREE_STATUS_AGREED) {
            AiMemoryLog.debugWithThrowable(TAG, "initPush: $env")
            // PushBridge gets the application context, and its callback forwards each push id it
            // delivers to onPushIdReceived.
            PushBridge.init(AppContextHolder.getContext().applicationContext as Application, env) {
                pushId: String ->
                onPushIdReceived(pushId)
            }
        }
    }

    /**
     * PUSH ID回调 — 获取到PUSH ID后注册到CloudKit。
     *
     * @param pushId PUSH ID
     */
    private fun onPushIdReceived(pushId: String) {
        AiMemoryLog.debugWithThrowable(TAG, "initPush: pushId=$pushId")
        // Each push id is registered with CloudKit so the cloud side can address this device.
        CloudKitManager.registerPush(pushId)
    }

    private fun jumpColorDirectService(type: String) {
        AiMemoryLog.info(TAG, "[jumpColorDirectService] type: $type")
        // Any exception from parsing the URI or from the provider call, such as an unknown
        // provider, is logged as a warning and not rethrown, so a span click does not crash the
        // activity.
        kotlin.runCatching {
            val uri = Uri.parse(DIRECT_SERVICE_URI)
            contentResolver.call(uri, type, null, null)
        }.onFailure { AiMemoryLog.warn(TAG, "jump fail: ${it.message}") }
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * Marks the guide as not agreed, closes the dialog and exits through the channel path, after
     * the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        privacyAgreed = false
        dismissGuideDialog()
        finishActivityWithChannel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields TYPE_DEFAULT, and the channel name is passed to tracking before
        // checkStatus may open the dialog.
        fromChannel = intent.getIntExtra(DATA_FROM_TYPE, TYPE_DEFAULT)
        AiMemoryLog.info(TAG, "[onCreate] fromChannel: $fromChannel")
        TrackIdManager.setFromChannel(GuideTypeUtils.getTypeName(fromChannel))
        checkStatus()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps a still-showing dialog window from outliving its
        // activity.
        dismissGuideDialog()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        NoviceGuideTrackUtil.trackPageVisibility("userGuidePage", true)
        // Card exposure starts a new timing on every resume while the guide is shown, so each
        // visible period is measured on its own.
        if (guideShown) {
            cardStartTime = System.currentTimeMillis()
            NoviceGuideTrackUtil.trackGuidePageExposure("card_in")
        }
    }

    override fun onStop() {
        super.onStop()
        NoviceGuideTrackUtil.trackPageVisibility("userGuidePage", false)
        // Reports card_out with the time since the last resume, then records a card start for
        // userGuideCard.
        if (guideShown) {
            NoviceGuideTrackUtil.trackGuidePageExposure(
                "card_out", System.currentTimeMillis() - cardStartTime
            )
            NoviceGuideTrackUtil.recordCardStart("userGuideCard")
        }
    }
    /**
     * PRIVACY_ENABLE and PRIVACY_CANCEL are the result codes a scan-channel caller receives; the
     * AGREE_STATUS values are compared with readAiMemoryStatus in checkStatus and initPush.
     */
    companion object {
        private const val TAG = "NoviceGuideActivity"
        private const val DATA_FROM_TYPE = "from_channel"
        private const val TYPE_DEFAULT = -1
        private const val TYPE_COLOR_SCAN = 5
        private const val PRIVACY_ENABLE = 200
        private const val PRIVACY_CANCEL = 201
        private const val AGREE_STATUS_INIT = 0
        private const val AGREE_STATUS_AGREED = 1
        private const val AI_MEMORY_PRIVACY_ENABLE = "ai_memory_privacy_enable"
        private const val PRIVACY_GRANTED = 1
        private const val ACTION_AGREEMENT = "com.oplus.aimemory.action.AGREEMENT"
        private const val ACTION_INFO_PROTECTION = "com.oplus.aimemory.action.INFO_PROTECTION"
        private const val DIRECT_SERVICE_URI = "content://com.coloros.colordirectservice.api.DirectApiProvider"
    }
}
