/*
 * Turns an encrypted-package result for the app's own context into a failed check, which makes
 * initAppLockCondition return false and skip MemoryNotInDataSourceHandler after it.
 */
package com.oplus.aimemory.business.mainpage.applock

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.systemcore.EncryptedPackageChecker

class AppLockExistsHandler : AppLockHandle {
    /**
     * Passes only when isEncryptedPackage reports false for the application context.
     */
    override suspend fun check(param: Any?): Boolean {
        val hasAppLock = EncryptedPackageChecker.isEncryptedPackage(AppContextHolder.getContext())
        AiMemoryLog.info("AppLockHandle", "hasAppLock: $hasAppLock")
        return !hasAppLock
    }
}
