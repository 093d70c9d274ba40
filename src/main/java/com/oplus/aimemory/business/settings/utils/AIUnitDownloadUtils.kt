/*
 * Decides whether the AIUnit scene is ready to use, and starts whatever step is missing.
 * checkAiUnitAvailable checks privacy agreement, then reads the scene name from another package's
 * metadata, then looks up that scene's data. From there it either returns true, starts a download,
 * or runs an update check. The privacy guide and the update check reply asynchronously, and a
 * positive reply re-enters checkAiUnitAvailable. Download outcomes come through one query
 * listener, which passes completion, error and cancel on to the registered DownloadCallbacks.
 */
package com.oplus.aimemory.business.settings.utils

import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.reportError
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.aiunit.core.data.DownloadType
import com.oplus.aiunit.download.api.DownloadManager
import com.oplus.aiunit.download.api.DownloadRequest
import com.oplus.aiunit.download.core.DownloadListener
import com.oplus.aiunit.toolkits.AIUnitToolkit
import com.oplus.aiunit.toolkits.callback.SettingsCallback
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

private const val TAG = "AIUnitDownloadUtils"

object AIUnitDownloadUtils {

    /**
     * Listeners notified by the query listener; add and remove change the list while holding this
     * object's monitor.
     */
    private val callbacks = mutableListOf<DownloadCallback>()

    /**
     * onComplete is called on success, error and cancel alike, so an implementer cannot tell the
     * outcome from this call.
     */
    interface DownloadCallback {
        fun onComplete()
    }

    fun addCallback(callback: DownloadCallback) {
        synchronized(this) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: DownloadCallback) {
        synchronized(this) {
            callbacks.remove(callback)
        }
    }

    /**
     * Check if plugin available for this scene.
     * <p>
     * Before using AIUnit, we need to check
     * if the requested scene has download status.
     *
     * @return true if the scene requested is ready, otherwise false.
     */
    fun checkAiUnitAvailable(context: Context, needDownload: Boolean = true): Boolean {
        val isPrivacyAvailable = AIUnitToolkit.isPrivacyAgreed(context)
        // The guide's answer arrives later, so false is returned at once. If the user agrees and
        // needDownload is true, the check runs again and may then start the download.
        if (!isPrivacyAvailable) {
            AiMemoryLog.w(TAG, "[checkAiUnitAvailable] isPrivacyAvailable: $isPrivacyAvailable")
            if (needDownload) {
                startPrivacy(context) {
                    onPrivacyResult(context, it, needDownload)
                }
            }

            return false
        }

        // Without a scene name nothing is started and the scene counts as unavailable.
        val sceneName = getPluginName(context) ?: return false
        val sceneData = AIUnitToolkit.getSceneData(context, sceneName, null)

        // A null sceneData fails this test just as a support value other than 1 does, so both take
        // the update path.
        if (sceneData?.support == 1) {
            AiMemoryLog.i(TAG, "[checkAiUnitAvailable] sceneData downloadType: ${sceneData.downloadType}")
            // DOWNLOAD_NONE is read as nothing left to download; any other type means the plugin
            // still has to be fetched.
            val isReady = sceneData.downloadType == DownloadType.DOWNLOAD_NONE
            if (isReady) {
                return true
            }

            // With needDownload false and the scene not ready, nothing is started and the method
            // falls through to false.
            if (needDownload) {
                startDownload(context)
                return false
            }
        } else {
            // Runs whatever needDownload is. Only a switch status of 1 repeats the check, carrying
            // needDownload along.
            checkUpdate(context) {
                onSwitchResult(context, it, needDownload)
            }
        }

        return false
    }

    /**
     * Start download plugin.
     *
     * @param context Context
     */
    fun startDownload(context: Context) {
        val sName = getPluginName(context) ?: return
        // Registers the status listener before any download is requested, so the download's
        // outcome can reach the callbacks.
        queryPluginDownloadStatus(context, sName)

        // A download already running for this scene is left alone rather than requested twice.
        if (DownloadManager.isDownloading(sName)) {
            AiMemoryLog.i(TAG, "[startDownload] AIDownload is Downloading")
            return
        }

        val isSupport = DownloadManager.isDownloadSupported(context)
        if (isSupport) {
            // The request is built and submitted on the IO dispatcher, and isAutoStart asks for
            // the download to begin without another step.
            AppCoroutineScope.launch(Dispatchers.IO) {
                val request = DownloadRequest()
                request.sceneName = sName
                request.isAutoStart = true
                DownloadManager.download(context, request)
            }
        } else {
            reportError("download plugin is not support ......")
        }
    }

    /**
     * Launch AIUnit privacy guide
     */
    private fun startPrivacy(context: Context, onResult: (Boolean) -> Unit) {
        AIUnitToolkit.startPrivacyGuide(context, object : SettingsCallback {
            override fun onSwitch(status: Int) {
                AiMemoryLog.i(TAG, "[startPrivacy] onSwitch status: $status")

                // Only status 1 counts as agreement. Any other status, and any error, are passed
                // on as false, while onUi only logs.
                onResult(status == 1)
            }

            override fun onUi(status: Int) {
                AiMemoryLog.d(TAG, "[startPrivacy] onUI status: $status")
            }

            override fun onError(code: Int) {
                AiMemoryLog.d(TAG, "[startPrivacy] onError code: $code")
                onResult(false)
            }
        })
    }

    /**
     * Get plugin name from package's metadata.
     *
     * @return plugin name defined in metadata.
     */
    fun getPluginName(context: Context): String? {
        // Any throwable, such as the package not being installed, gives null. A package with no
        // metaData bundle also gives null.
        return try {
            val pm = context.packageManager
            val foundInfo = pm.getApplicationInfo(
                "com.coloros.colordirectservice",
                PackageManager.GET_META_DATA
            )

            foundInfo.metaData?.getString("flash_memory_request_scenes")
        } catch (e: Throwable) {
            AiMemoryLog.w(TAG, "getPluginName() -> failed $e")
            null
        }
    }

    private var downloading = AtomicBoolean(false)

    fun queryPluginDownloadStatus(context: Context, sceneName: String) {
        // getAndSet lets only the first caller register a listener; nothing in this object sets
        // the flag back to false.
        if (downloading.getAndSet(true)) {
            return
        }

        DownloadManager.query(context, sceneName, object : DownloadListener {
            // onComplete, onError and onCancel each notify every registered callback; the other
            // events only log.
            override fun onStart(fullSize: Long, downloadSize: Long, fromBreakpoint: Boolean) {
                AiMemoryLog.d(TAG, "[queryPluginDownloadStatus] onSuccess")
            }

            override fun onError(err: Int) {
                AiMemoryLog.w(TAG, "[queryPluginDownloadStatus] onFail")

                for (callback in callbacks) {
                    callback.onComplete()
                }
            }

            override fun onCancel() {
                AiMemoryLog.w(TAG, "[queryPluginDownloadStatus] onCancel")

                for (callback in callbacks) {
                    callback.onComplete()
                }
            }

            override fun onPause(fullSize: Long, offsetSize: Long) {
                AiMemoryLog.d(TAG, "[queryPluginDownloadStatus] onStart")
            }

            override fun onResume(fullSize: Long, offsetSize: Long) {
                AiMemoryLog.d(TAG, "[queryPluginDownloadStatus] onPrepare")
            }

            override fun onProgress(fullSize: Long, offsetSize: Long, speed: Long) {
                AiMemoryLog.d(TAG, "[queryPluginDownloadStatus] onProgress")
            }

            override fun onComplete() {
                AiMemoryLog.d(TAG, "[queryPluginDownloadStatus] onInstall")

                // enable after complete download
                AuthorizationUtils.applySystemSetting("flash_memory_switch_enable", 1)

                for (callback in callbacks) {
                    callback.onComplete()
                }
            }
        })
    }

    private fun checkUpdate(context: Context, onResult: (Boolean) -> Unit) {
        AIUnitToolkit.checkUpdate(context, true, object : SettingsCallback {
            override fun onSwitch(status: Int) {
                AiMemoryLog.i(TAG, "onSwitch status: $status")
                // Status 1 maps to true; every other status, and onError, map to false.
                if (status == 1) {
                    onResult(true)
                } else {
                    onResult(false)
                }
            }

            override fun onUi(status: Int) {
                AiMemoryLog.i(TAG, "$status onUI")
            }

            override fun onError(code: Int) {
                AiMemoryLog.w(TAG, "checkUpdateAndSceneData checkUpdate onError: $code")
                onResult(false)
            }
        }, null)
    }

    /**
     * A refusal ends here with no retry; the original caller has already received false.
     */
    private fun onPrivacyResult(context: Context, status: Boolean, needDownload: Boolean) {
        if (status) {
            checkAiUnitAvailable(context, needDownload)
        }
    }

    /**
     * Only a positive switch result repeats the availability check.
     */
    private fun onSwitchResult(context: Context, status: Boolean, needDownload: Boolean) {
        if (status) {
            checkAiUnitAvailable(context, needDownload)
        }
    }
}
