/*
 * Lists five action kinds, with separate normal and forced sync starts.
 */
package com.oplus.aimemory.cloudsync.common

enum class ActionType {
    OpenNetwork,
    StartSync,
    StartSyncForce,
    UpgradeCloudSpace,
    Unknown
}
