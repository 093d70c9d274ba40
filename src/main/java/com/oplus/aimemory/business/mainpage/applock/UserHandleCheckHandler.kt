/*
 * For any user other than UserHandle.SYSTEM, initAppLockCondition returns false before the show
 * count or any preference is touched.
 */
package com.oplus.aimemory.business.mainpage.applock

import android.os.Process
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.wrapper.os.UserHandle

/**
 * 检查当前进程是否运行在系统用户下
 */
class UserHandleCheckHandler : AppLockHandle {
    override suspend fun check(param: Any?): Boolean {
        AiMemoryLog.info("AppLockHandle", "Process.myUserHandle = ${Process.myUserHandle()}")
        return Process.myUserHandle() == UserHandle.SYSTEM
    }

}
