/*
 * Supplies device identifiers for tracking. Only the StdId holds real data; the ouid and serial
 * number are always empty strings. getOrFetchStdId fetches the StdId from the StdID SDK under a
 * lock on this instance and caches it in a field. getStdId reads that field without fetching, so
 * it returns null until a fetch has succeeded.
 */
package com.oplus.nearx.track.internal.common.content

import android.content.Context
import android.os.SystemClock
import com.oplus.nearx.track.StdId
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.stdid.sdk.StdIDSDK

class DefaultBuildInfo(private val context: Context) : BuildInfo {

    private val tag = "DefaultApkBuildInfo"


    /**
     * Initializes the StdID SDK, reads the ids once and releases the SDK again.
     */
    private fun fetchStdIdFromSdk() {
        // The lock and the second check of stdId stop two concurrent first callers from both
        // querying the SDK. The later caller finds stdId already set and only logs.
        synchronized(this) {
            if (stdId != null) {
                LogHelper.getLogger().debug(
                    tag,
                    "StdIDSDK buildStdId but stdId is not null"
                )
            } else {
                val start = SystemClock.elapsedRealtime()
                StdIDSDK.init(context)
                var id: String
                var ouid = ""
                if (StdIDSDK.isSupported()) {
                    id = StdIDSDK.getGUID(context)
                    if (StdIDSDK.getOUIDStatus(context)) {
                        ouid = StdIDSDK.getOUID(context)
                    } else {
                        LogHelper.getLogger().debug(
                            tag,
                            "getOUIDStatus is [${StdIDSDK.getOUIDStatus(context)}]"
                        )
                    }
                    // If the OUID status check fails, the stored StdId still carries the GUID,
                    // paired with an empty ouid.
                    stdId = StdId(id, ouid)
                    if (ContentConfig.isDebug()) {
                        LogHelper.getLogger().debug(
                            tag,
                            "stdId=[$stdId]"
                        )
                    }
                } else {
                    // On an unsupported device stdId stays null, so every later getOrFetchStdId
                    // call initializes and clears the SDK again.
                    LogHelper.getLogger().warn(
                        tag,
                        "StdIDSDK isSupported[${StdIDSDK.isSupported()}]"
                    )
                }
                StdIDSDK.clear(context)
                LogHelper.getLogger().debug(
                    tag,
                    "StdIDSDK get time=[${SystemClock.elapsedRealtime() - start}]"
                )

            }
        }

    }

    private var stdId: StdId? = null

    override fun getOuid(): String = ""

    override fun getStdId(): StdId? {
        return stdId
    }

    override fun getOrFetchStdId(): StdId? {
        return if (stdId != null) stdId else {
            fetchStdIdFromSdk()
            return stdId
        }
    }

    override fun getSerialNumber(): String = ""
}
