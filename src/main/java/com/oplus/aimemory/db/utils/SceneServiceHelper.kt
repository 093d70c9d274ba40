/*
 * Forwards memory-data update notices to the scene service provider, but only when that package's
 * manifest metadata allows it. The support flag and the accepted scene names are read lazily on
 * the first check. A package listener is registered at that point, so installing or removing the
 * scene service package reloads them in the background. Each id gets its own call through an
 * unstable provider client; a failure is logged and does not stop the remaining ids.
 */
package com.oplus.aimemory.db.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.systemcore.PackageAddRemoveReceiver
import kotlinx.coroutines.launch

object SceneServiceHelper {

    /**
     * Set when the metadata value supportAiMemoryCallSceneService equals 1; volatile so a reload
     * on the coroutine scope is visible to callers on other threads.
     */
    @Volatile
    private var isSupportCallSceneService = false

    @Volatile
    private var receiverRegistered = false

    @JvmStatic
    private fun registerReceiver() {
        // Keeps the package listener from being added more than once.
        if (receiverRegistered) {
            return
        }
        receiverRegistered = true
        PackageAddRemoveReceiver.addListener { onReceive(it) }
    }

    /**
     * Stays null if the metadata lacks supportMemoryDataType or the read fails, so every later
     * support check tries the load again.
     */
    private var supportedDataTypes: List<String>? = null

    @JvmStatic
    fun refresh() = updateSceneServiceData()

    @JvmStatic
    fun callSceneService(
        context: Context?,
        ids: List<String>?,
        paramType: String,
        sceneName: String,
    ) {
        // Only "update" notices are forwarded; any other type is just logged.
        if ("update" == paramType) {
            if (isSceneSupported(sceneName)) {
                ids?.forEach { id ->
                    runCatching {
                        val uri = Uri.parse("content://com.oplus.sceneservice.provider.memory_share")
                        val bundle = Bundle().apply {
                            putString("indexDataId", id)
                            putString("type", paramType)
                            putString("sceneName", sceneName)
                        }
                        AiMemoryLog.debugWithThrowable("SceneServiceHelper", "callSceneService, paramType=$paramType, sceneName=$sceneName, uri: $uri")
                        // use closes the client after the call; a null context or an unresolved
                        // provider skips the call without error.
                        context?.contentResolver?.acquireUnstableContentProviderClient(uri)?.use {
                            it.call(
                                "notifyMemoryDataChange",
                                null,
                                bundle
                            )
                        }
                    }.onFailure { e -> AiMemoryLog.warn("SceneServiceHelper", "callSceneService fail: ${e.message}") }
                }
            } else {
                AiMemoryLog.debugWithThrowable("SceneServiceHelper", "callSceneService, isSupportCallSceneService=false, return")
            }
        } else {
            AiMemoryLog.debugWithThrowable("SceneServiceHelper", "callSceneService, paramType=$paramType, return")
        }
    }

    @JvmStatic
    private fun isSceneSupported(sceneName: String): Boolean {
        if (supportedDataTypes == null) {
            updateSceneServiceData()
            registerReceiver()
        }
        AiMemoryLog.debugWithThrowable(
            "SceneServiceHelper",
            "isSupportCallSceneService, isSupportCall=$isSupportCallSceneService, sceneName=$sceneName"
        )
        // Both the flag and membership must hold; for example, a type string "a|b" accepts
        // sceneName "b" but not "c".
        return isSupportCallSceneService && supportedDataTypes?.contains(sceneName) == true
    }

    @JvmStatic
    private fun onReceive(intent: Intent) {
        // Package broadcasts carry data such as package:<name>; the prefix is stripped before the
        // name is compared.
        intent.dataString?.takeIf { it.startsWith("package:") }?.substring("package:".length)
            ?.let { packageName ->
                if ("com.coloros.sceneservice" == packageName) {
                    AiMemoryLog.debugWithThrowable("SceneServiceHelper", "onReceive, action=${intent.action}, updateSceneServiceData")
                    // The reload runs on the app coroutine scope rather than inside the broadcast
                    // callback.
                    AppCoroutineScope.launch { refresh() }
                }
            }
    }

    @JvmStatic
    private fun updateSceneServiceData() {
        runCatching {
            val packageManager =
                AppContextHolder.context.packageManager ?: return@updateSceneServiceData
            // getApplicationInfo throws when the package is not installed; runCatching turns that
            // into a warning, and the previous values stay as they were, as they also do when
            // metadata is null.
            val metaData = packageManager.getApplicationInfo(
                "com.coloros.sceneservice", PackageManager.GET_META_DATA
            ).metaData ?: return@updateSceneServiceData
            isSupportCallSceneService =
                metaData.getInt("supportAiMemoryCallSceneService") == 1
            val supportMemoryDataType = metaData.getString("supportMemoryDataType")
            // Splits on the pipe character; a missing string sets the list back to null.
            supportedDataTypes = supportMemoryDataType?.split("|")
            AiMemoryLog.debugWithThrowable(
                "SceneServiceHelper",
                "updateSceneServiceData, isSupportCall=$isSupportCallSceneService, supportTypes=$supportedDataTypes"
            )
        }.onFailure { e ->
            AiMemoryLog.warn("SceneServiceHelper", "updateSceneServiceData -> failed $e")
        }
    }
}
