/*
 * Gives the add-memory dialog read access to memory core fields. Callers can get either a Flow
 * that follows the listed ids or a list loaded once.
 */
package com.oplus.aimemory.business.detail.bizdialog.addmemory

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import kotlinx.coroutines.flow.Flow

class MemoryQueryHelper {
    /**
     * Created on first use with the application context from AppContextHolder.
     */
    private val repository: MemoryDataSource by lazy { createRepository() }

    private fun createRepository(): MemoryRepository {
        return MemoryRepository.getInstance(AppContextHolder.getContext())
    }

    fun observeMemoryFields(memoryIds: List<String>): Flow<List<MemoryCoreField>> {
        return repository.observeMemoryCoreFields(memoryIds)
    }

    /**
     * Calls MemoryRepository.getInstance on every call instead of using the lazy field, and
     * returns the loaded list directly.
     */
    fun queryMemoryFields(memories: List<String>): List<MemoryCoreField> {
        return MemoryRepository.getInstance(AppContextHolder.getContext()).loadMemoryCoreFields(memories)
    }
}
