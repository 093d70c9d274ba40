/*
 * Passes only when getMemoryNotInDataSource with data source inbuilt returns at least one memory,
 * logging each one and the total.
 */
package com.oplus.aimemory.business.mainpage.applock

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.db.repository.impl.MemoryRepository

class MemoryNotInDataSourceHandler : AppLockHandle {

    /**
     * Resolved on first check rather than at construction; initAppLockCondition builds a new
     * handler on every call, so getInstance runs once per call.
     */
    private val memoryRepository: MemoryRepository by lazy {
        createMemoryRepository()
    }

    private fun createMemoryRepository(): MemoryRepository {
        return MemoryRepository.getInstance(AppContextHolder.getContext())
    }

    override suspend fun check(param: Any?): Boolean {
        val memoryNotInDataSource = memoryRepository.getMemoryNotInDataSource(dataSource = "inbuilt")
        memoryNotInDataSource.forEach {
            AiMemoryLog.info("AppLockHandle", "getMemoryNotInDataSource $it")
        }
        AiMemoryLog.info("AppLockHandle", "getMemoryNotInDataSource size ${memoryNotInDataSource.size}")
        return memoryNotInDataSource.isNotEmpty()
    }
}
