/*
 * A build counts as domestic exactly when DebugSwitches.overseasArea is false. The static call
 * lets Java reach it.
 */
package com.oplus.aimemory.common

import com.oplus.aimemory.debug.DebugSwitches

/**
 * Region of the build: domestic unless the system image says otherwise.
 */
object RegionUtils {

    @JvmStatic
    fun isDomesticBuild(): Boolean = !DebugSwitches.overseasArea
}
