package com.oplus.aimemory.business.mainpage.applock

/**
 * A false result stops the check chain; only AppLockShowCountHandler reads param.
 */
interface AppLockHandle {
    /**
     * 上锁条件检查
     * @param param 调用者传入的参数，可为null
     * @return 是否通过
     */
    suspend fun check(param: Any?): Boolean
}
