/*
 * Queries and drives the AI service through a bundle-based call protocol. Each query resolves the
 * service type and its update status through ProtocolUtils. It then builds a request bundle from
 * the base bundle, the caller extras and a method-call key, and passes it to
 * ServiceCaller.callService, which turns the reply into DetectData, SceneData or a boolean. The
 * settings flows, checkUpdate and startPrivacyGuide, first check privacy and experience-mode state
 * and stop early when a privacy screen is already showing. They then launch the same transparent
 * activity with a dialog type and a binder callback that routes replies to SettingsCallback.
 */
package com.oplus.aiunit.toolkits

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.oplus.aiunit.core.data.DetectData
import com.oplus.aiunit.core.data.SceneData
import com.oplus.aiunit.core.data.ServiceType
import com.oplus.aiunit.core.protocol.ProtocolUtils
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.core.service.ServiceCaller
import com.oplus.aiunit.core.utils.AiLog
import com.oplus.aiunit.toolkits.callback.SettingsCallback

/**
 * Detect类型的AIUnit工具集
 *
 */
object AIUnitToolkit {
    private const val TAG = "AISettings"

    /**
     * Starts from the protocol base bundle and copies the caller's extras over it, so an extra
     * with the same key replaces the base entry. Keys that callers put afterwards replace both.
     */
    private fun buildBundle(context: Context, bundle: Bundle? = null): Bundle {
        return ProtocolUtils.getBaseBundle(context).apply {
            if (bundle != null) {
                putAll(bundle)
            }
        }
    }

    /**
     * 获取Detect状态码
     */
    @JvmStatic
    fun getDetectCode(
        context: Context, detectName: String, extras: Bundle?
    ): Int {
        // Runs the full getDetectData lookup each time and keeps only its code; nothing is cached
        // between calls.
        return getDetectData(context, detectName, extras).code
    }

    /**
     * 获取数据状态
     */
    @JvmStatic
    fun isDetected(
        context: Context, detectName: String, extras: Bundle? = null
    ): Boolean {
        // Each of these wrappers repeats the whole getDetectData lookup, including its log line.
        return getDetectData(context, detectName, extras).isDetected
    }

    /**
     * 查询数据是否可用
     */
    @JvmStatic
    fun isDetectAvailable(
        context: Context, detectName: String, extras: Bundle? = null
    ): Boolean {
        return getDetectData(context, detectName, extras).isAvailable
    }

    /**
     * 查询Detect数据
     */
    @JvmStatic
    fun getDetectData(
        context: Context, detectName: String, extras: Bundle? = null
    ): DetectData {
        // ServiceType.NONE yields DetectData built with false, without any update-status read or
        // service call.
        val serviceType = ProtocolUtils.getServiceType(context)
        return if (serviceType != ServiceType.NONE) {
            val status = ProtocolUtils.getUpdateStatus(context, serviceType.pkgName)
            // When the status supports detect queries, the request goes to the service. Otherwise
            // the result comes from ProtocolUtils.hasDetectData, and no service call is made.
            if (ProtocolUtils.isDetectSupported(status)) {
                val mergeBundle = buildBundle(context, extras).apply {
                    // The unit name and method-call key are put after the extras, so caller extras
                    // cannot override them.
                    putString("package::unit_name", detectName)
                    putString(
                        "ai::key::method_call", "ai::value::get_detect_data"
                    )
                }
                // A null reply becomes an empty Bundle, so on this path DetectData is always built
                // from a bundle.
                DetectData(
                    detectName, ServiceCaller.callService(
                        context, serviceType, null, mergeBundle
                    ) ?: Bundle()
                )
            } else {
                // The boolean passed to DetectData is exactly the hasDetectData result.
                if (ProtocolUtils.hasDetectData(context, detectName)) {
                    DetectData(detectName, true)
                } else {
                    DetectData(detectName, false)
                }
            }
        } else {
            DetectData(detectName, false)
        }.also {
            // Logs the DetectData from whichever branch produced it.
            AiLog.info(TAG, "getDetectData: $it")
        }
    }

    /**
     * 获取场景数据
     */
    @JvmStatic
    fun getSceneData(
        context: Context, sceneName: String, extras: Bundle?
    ): SceneData? {
        // Returns null when there is no service, when the status does not support scenes, or when
        // callService returns null.
        val serviceType = ProtocolUtils.getServiceType(context)
        return if (serviceType != ServiceType.NONE) {
            val status = ProtocolUtils.getUpdateStatus(context, serviceType.pkgName)
            if (ProtocolUtils.isSceneSupported(status)) {
                val mergeBundle = buildBundle(context, extras).apply {
                    // The scene name and method-call key are put after the extras, so they win
                    // over caller extras with the same keys.
                    putString("package::scene_name", sceneName)
                    putString(
                        "ai::key::method_call", "ai::value::get_scene_data"
                    )
                }
                ServiceCaller.callService(
                    context, serviceType, null, mergeBundle
                )?.let { bundle ->
                    SceneData().fromBundle(bundle).apply {
                        // This is set after fromBundle, so the caller's scene name replaces
                        // whatever fromBundle filled in.
                        this.sceneName = sceneName
                    }
                }
            } else null
        } else null
            .also {
                AiLog.info(TAG, "getSceneData: $it")
            }
    }

    /**
     * 是否已经同意过隐私协议
     */
    @JvmStatic
    fun isPrivacyAgreed(context: Context): Boolean {
        // Only the AIUNIT service is asked. OCRSERVICE counts as agreed, and any other type,
        // including NONE, counts as not agreed.
        val serviceType = ProtocolUtils.getServiceType(context)
        return when (serviceType) {
            ServiceType.AIUNIT -> {
                val mergeBundle = buildBundle(context).apply {
                    putString(
                        "ai::key::method_call", "ai::value::check_privacy"
                    )
                }
                // A null reply and a missing privacy_status key both count as agreed. With a
                // failed call, startPrivacyGuide therefore reports onSwitch(1) and launches
                // nothing.
                ServiceCaller.callService(
                    context, serviceType, null, mergeBundle
                )?.getBoolean(
                    "ai::key::privacy_status", true
                ) ?: true
            }
            ServiceType.OCRSERVICE -> true
            else -> false
        }
    }

    /**
     * 判断是否有隐私设置界面正在显示
     */
    @JvmStatic
    fun isPrivacyUiVisible(context: Context): Boolean {
        // Resolves the service with getPrivacyServiceType rather than getServiceType, which the
        // other methods use.
        val serviceType = ProtocolUtils.getPrivacyServiceType(context)
        if (serviceType == ServiceType.NONE) {
            return false
        }
        // 判断是否有隐私设置界面正在显示
        val mergeBundle = buildBundle(context).apply {
            putString(
                "ai::key::method_call",
                "ai::value::privacy_ui_visible"
            )
        }
        val result = ServiceCaller.callService(
            context, serviceType, null, mergeBundle
        )
        // Only a status of exactly 1 means visible. A null reply, a missing key (read as -1) or
        // any other value means not visible.
        return result?.getInt(
            "ai::key::settings_ui_status", -1
        ) == 1
    }

    /**
     * Starts an explicit component in the service package with the request bundle as a single
     * extra. It returns true only if startActivity did not throw; any Throwable, such as a missing
     * activity, is logged and gives false.
     */
    @JvmStatic
    private fun startSettingsActivity(
        context: Context, bundle: Bundle?, pkg: String, intentName: String
    ): Boolean {
        var success = false
        try {
            val intent = Intent().apply {
                component = ComponentName(pkg, intentName)
                putExtra("ai::key::activity_intent_data", bundle)
                // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
                // required there. From an Activity, the screen joins that Activity's task.
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
            context.startActivity(intent)
            success = true
        } catch (throwable: Throwable) {
            AiLog.error(TAG, "startActivity exception: ${throwable.message}")
        }
        return success
    }

    /**
     * 拉起服务更新界面
     * @param enableUI 是否即时更新窗口显示
     */
    @JvmStatic
    fun checkUpdate(
        context: Context, enableUI: Boolean, callback: SettingsCallback?, extras: Bundle?
    ): Boolean {
        // Returns true when a privacy guide or update screen was launched or one is already
        // showing. Returns false outside experience mode without scene support, or when the
        // activity fails to start.
        val serviceType = ProtocolUtils.getServiceType(context)
        val status = ProtocolUtils.getUpdateStatus(context, serviceType.pkgName)
        // When scenes are unsupported but experience mode is on, the privacy guide is started and,
        // once it shows, no update screen is started over it; with privacy already agreed the
        // update flow continues below. Otherwise the callback gets status 0 and false is returned.
        if (!ProtocolUtils.isSceneSupported(status)) {
            if (!ProtocolUtils.isExperienceMode(status)) {
                AiLog.error(TAG, "checkUpdate is not exp")
                callback?.onSwitch(0)
                return false
            }
            // The guide gets configLoad true. startPrivacyGuide also returns false when its
            // activity fails to start, and the update screen is then tried. If privacy was already
            // agreed, the callback has already received onSwitch(1) at this point.
            if (startPrivacyGuide(context, callback, true)) {
                return true
            }
        }
        if (isPrivacyUiVisible(context)) {
            // 如果有隐私设置界面正在显示，则返回true
            callback?.onError(ErrorCode.kErrorInProcessing.value())
            return true
        }
        // Without a callback, the bundle holds only base data and extras, so no dialog type,
        // binder or guide flag is sent.
        val bundle = buildBundle(context, extras).apply {
            callback?.run {
                // 注册回调接口
                val aiCallback = object : IAICallback.Stub() {
                    // Decodes a reply from the settings screen. A null bundle is a communication
                    // error, and any error code other than kErrorNone goes to onError. A missing
                    // error code counts as kErrorNone.
                    override fun onCall(bundle: Bundle?) {
                        AiLog.debug(
                            TAG, "onCall $bundle"
                        )
                        if (bundle == null) {
                            callback.onError(ErrorCode.kErrorCommunication.value())
                            return
                        }
                        val code = bundle.getInt(
                            "package::error_code", ErrorCode.kErrorNone.value()
                        )
                        if (code != ErrorCode.kErrorNone.value()) {
                            callback.onError(code)
                        } else {
                            val type = bundle.getInt(
                                "ai::key::settings_callback_type", 0
                            )
                            // Type 0, which is also the value for a missing key, carries the
                            // switch status; any other type carries the UI status. For example,
                            // {type 0, settings_status 1} calls onSwitch(1), while {type 2,
                            // settings_ui_status 0} calls onUi(0). A missing status arrives as -1.
                            if (type == 0) {
                                callback.onSwitch(
                                    bundle.getInt(
                                        "ai::key::settings_status", -1
                                    )
                                )
                            } else {
                                callback.onUi(
                                    bundle.getInt(
                                        "ai::key::settings_ui_status", -1
                                    )
                                )
                            }
                        }
                    }
                }
                // Both flows launch the same activity in the same package. Dialog type 1 here,
                // against 0 in startPrivacyGuide, is one of the values that set the two requests
                // apart.
                putInt(
                    "ai::key::dialog_type", 1
                )
                // The binder stub travels inside the bundle so the launched screen can call back
                // into this process.
                putBinder(
                    "ai::key::ai_callback", aiCallback
                )
                putBoolean(
                    "ai::key::settings_guide_enable", enableUI
                )
            }
        }
        // The result only reports whether the activity launched. The outcome of the update arrives
        // later through the callback.
        return startSettingsActivity(
            context, bundle, serviceType.pkgName, "com.oplus.aiunit.settings.PrivacyTransparentActivity"
        )
    }

    /**
     * 拉起隐私协议界面
     *
     * @param configLoad 传给隐私界面的加载标记
     */
    @JvmStatic
    fun startPrivacyGuide(
        context: Context, callback: SettingsCallback?, configLoad: Boolean = false
    ): Boolean {
        // The agreed check comes first, so an agreed user gets onSwitch(1) and false even outside
        // experience mode.
        if (isPrivacyAgreed(context)) {
            AiLog.warn(TAG, "startPrivacyGuide no need.")
            callback?.onSwitch(1)
            return false
        }
        val serviceType = ProtocolUtils.getServiceType(context)
        val status = ProtocolUtils.getUpdateStatus(context, serviceType.pkgName)
        // Outside experience mode, the callback gets onSwitch(0) and nothing is launched, the same
        // as checkUpdate's early exit.
        if (!ProtocolUtils.isExperienceMode(status)) {
            AiLog.error(TAG, "startPrivacyGuide is not exp")
            callback?.onSwitch(0)
            return false
        }
        // 如果有隐私设置界面正在显示，则返回true
        if (isPrivacyUiVisible(context)) {
            callback?.onError(ErrorCode.kErrorInProcessing.value())
            return true
        }
        val mergeBundle = buildBundle(context).apply {
            callback?.run {
                // 注册回调接口
                val aiCallback = object : IAICallback.Stub() {
                    // Decodes replies the same way as the checkUpdate callback: errors go to
                    // onError, type 0 goes to onSwitch and other types go to onUi.
                    override fun onCall(bundle: Bundle?) {
                        AiLog.debug(
                            TAG, "onCall $bundle"
                        )
                        if (bundle == null) {
                            callback.onError(ErrorCode.kErrorCommunication.value())
                            return
                        }
                        val code = bundle.getInt(
                            "package::error_code", ErrorCode.kErrorNone.value()
                        )
                        if (code != ErrorCode.kErrorNone.value()) {
                            callback.onError(code)
                        } else {
                            val type = bundle.getInt(
                                "ai::key::settings_callback_type", 0
                            )
                            if (type == 0) {
                                callback.onSwitch(
                                    bundle.getInt(
                                        "ai::key::settings_status", -1
                                    )
                                )
                            } else {
                                callback.onUi(
                                    bundle.getInt(
                                        "ai::key::settings_ui_status", -1
                                    )
                                )
                            }
                        }
                    }
                }
                putInt(
                    "ai::key::dialog_type", 0
                )
                putBinder(
                    "ai::key::ai_callback", aiCallback
                )
                // Like the other keys in this block, this flag is only sent when a callback is
                // given, so configLoad has no effect with a null callback. Callers that omit it
                // send false.
                putBoolean("ai::key_privacy_load", configLoad)
            }
        }
        // True only when the privacy activity launched. On false, checkUpdate goes on to the
        // update screen.
        return startSettingsActivity(
            context, mergeBundle, serviceType.pkgName, "com.oplus.aiunit.settings.PrivacyTransparentActivity"
        )
    }

}
