/*
 * A base ViewModel for memory lists, built on a one-way intent and state loop. Callers post
 * MemoryAction values with sendViewIntent. Each one passes through a rendezvous channel drained by
 * the single collector started in init, which calls the subclass's handleViewIntent for one intent
 * at a time. Subclasses publish results with updateViewState to a shared flow that has no replay.
 */
package com.oplus.aimemory.base

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class MemoryListViewModel : BaseViewModel() {
    private val viewStateFlow = MutableSharedFlow<MemoryListViewState>()
    private val viewIntentChannel = Channel<MemoryAction>()
    private val viewIntents: Flow<MemoryAction> = viewIntentChannel.receiveAsFlow()
    /**
     * The repository singleton is only fetched on first access. Subclasses may override this with
     * another MemoryDataSource.
     */
    protected open val repository: MemoryDataSource by lazy { createRepository() }

    init {
        viewModelScope.launch {
            viewIntents.collect { intent ->
                handleViewIntent(intent)
            }
        }
    }

    protected val config by lazy { createConfig() }
    private fun createRepository(): MemoryRepository {
        return MemoryRepository.getInstance(AppContextHolder.getContext())
    }

    private fun createConfig(): PagingConfig {
        // Pages hold 5 items, and placeholders let the paged list report its full size with null
        // slots for rows not yet loaded.
        return PagingConfig(pageSize = 5, enablePlaceholders = true)
    }

    fun getViewState(): SharedFlow<MemoryListViewState> = viewStateFlow
    /**
     * 处理通过 sendViewIntent 发送的意图
     */
    protected abstract fun handleViewIntent(viewIntent: MemoryAction)

    fun sendViewIntent(viewIntent: MemoryAction) {
        viewModelScope.launch {
            viewIntentChannel.send(viewIntent)
        }
    }

    protected fun updateViewState(viewState: MemoryListViewState) {
        AiMemoryLog.verbose("MemoListViewModel", "updateViewState: $viewState")
        viewModelScope.launch {
            // With no replay, a state emitted while nothing is collecting is lost, so the UI must
            // subscribe before the first update.
            viewStateFlow.emit(viewState)
        }
    }

    companion object
}
