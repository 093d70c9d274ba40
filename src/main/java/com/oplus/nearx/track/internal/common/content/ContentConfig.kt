/*
 * Holds the process-wide track settings that init fills and every other part reads through static
 * getters. The context comes from GlobalConfigHelper, so init must run before anything reads it.
 * Environment, region, debug flag and upload-process mode are plain fields that a later init
 * overwrites. The region and the upload decisions are worked out on each call from the configured
 * region, the device region and whether this process is the main one.
 */
package com.oplus.nearx.track.internal.common.content

import android.content.Context
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.utils.ProcessUtil
import com.oplus.nearx.track.internal.utils.RegionUtil

/**
 * The track SDK's settings for this process: context, environment, region and what may be uploaded.
 */
object ContentConfig {
    /**
     * Throws from the lateinit property until some init has supplied a context.
     */
    @JvmStatic
    val context: Context
        get() = GlobalConfigHelper.context

    private var debug = false
    private var env = TrackEnv.RELEASE
    private var region = ""
    /**
     * Fixed to true with no setter, so isCtaOpen and isUploadEnabled always return true.
     */
    private val ctaOpen = true
    private val uploadEnabled = true
    /**
     * Off by default, and then every process uploads by itself.
     */
    private var enableUploadProcess = false

    /**
     * Supplies the device ids (standard ids); none until the SDK's user sets one.
     */
    @JvmField
    var deviceIdProvider: BuildInfo? = null

    /**
     * Whether events are counted in the database (true) or in shared preferences.
     */
    @JvmField
    val dbRecordConfig = DbRecordConfig()

    @JvmStatic
    fun init(
        context: Context,
        env: TrackEnv = TrackEnv.RELEASE,
        region: String = "",
        isDebug: Boolean = false,
        enableUploadProcess: Boolean = false
    ) {
        // Only the first context is kept, and this call starts the helper with remote storage off;
        // a second init changes the other settings but not the context.
        if (!GlobalConfigHelper.isInitialized()) GlobalConfigHelper.initialize(context)
        this.env = env
        this.region = region
        this.debug = isDebug
        this.enableUploadProcess = enableUploadProcess
    }

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun env(): TrackEnv = env

    @JvmStatic
    fun isTest(): Boolean = env == TrackEnv.TEST

    /**
     * The region set at init, else the device's.
     */
    @JvmStatic
    fun region(): String = region.ifEmpty { RegionUtil.getRegion() }

    /**
     * Any region except an empty one or CN counts as international: "IN" gives true and "CN" gives
     * false.
     */
    @JvmStatic
    fun isUseINTL(): Boolean = region().let { it.isNotEmpty() && it != "CN" }

    @JvmStatic
    fun isCtaOpen(): Boolean = ctaOpen

    @JvmStatic
    fun isUploadEnabled(): Boolean = uploadEnabled

    /**
     * Uploads of other processes go through the main process when this is set.
     */
    @JvmStatic
    fun isEnableUploadProcess(): Boolean = enableUploadProcess

    /**
     * This process uploads: it is the main process, or every process uploads by itself.
     */
    @JvmStatic
    fun isUploadProcess(): Boolean = !enableUploadProcess || isMainProcess()

    /**
     * Read from ProcessUtil on each call; with enableUploadProcess on, a process other than the
     * main one therefore gets false from isUploadProcess.
     */
    @JvmStatic
    fun isMainProcess(): Boolean = ProcessUtil.isMainProcess

    @JvmStatic
    fun getSdkPackageName(): String = "com.oplus.nearx.track"

    class DbRecordConfig {
        /**
         * Nothing shown changes it, so events are counted in the database.
         */
        @Volatile
        private var enabled = true

        fun isDbRecordEnabled(): Boolean = enabled
    }
}
