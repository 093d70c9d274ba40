/*
 * Lists the cloud sync environments; CloudKitConfig.env picks RELEASE.
 */
package com.oplus.aimemory.common

/**
 * Environments of the cloud sync service.
 */
enum class CloudKitEnv {
    DEV,
    TEST1,
    TEST3,
    PRE,
    RELEASE
}
