package com.oplus.nearx.track.internal.common.content

import com.oplus.nearx.track.StdId

interface BuildInfo {

    fun getOuid(): String

    /**
     * Both id accessors are nullable, so callers must handle an absent id.
     */
    fun getStdId(): StdId?
    fun getOrFetchStdId(): StdId?

    fun getSerialNumber(): String

    /**
     * The device's IMEI; none ("") where the app may not read it.
     */
    fun getImei(): String = ""

}
