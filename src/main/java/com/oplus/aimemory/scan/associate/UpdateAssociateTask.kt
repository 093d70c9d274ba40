/*
 * Task whose execute fetches the attachment DAO from the lazily created MemoryRepository
 * singleton, logs, and returns COMPLETED right away, so its completion never waits on a callback.
 */
package com.oplus.aimemory.scan.associate

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

/**
 * 记忆更新，根据老的记忆重新计算关联关系
 *
 *
 * */
class UpdateAssociateTask(
    name: String = TASK_NAME,
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 10 * 60_000,
    lifeCycleEvent: () -> Lifecycle.Event,
) : IScanTask<MemoryWithDetails>(name, priority, entrance, timeoutMills, lifeCycleEvent) {

    private companion object {
        private const val TAG = "SingleMemoryAssociateTask"
        private const val TASK_NAME = "TaskUpdateAssociate"

    }
    /**
     * extra is the fixed task name, so every instance reports the same value.
     */
    override val extra: String get() = TASK_NAME


    override val logTag: String get() = TAG

    /**
     * Created on the first getRepository call, which only execute makes.
     */
    private val repository by lazy { createRepository() }
    private fun getRepository(): MemoryDataSource = repository

    private fun createRepository() =
        MemoryRepository.getInstance(AppContextHolder.getContext())

    override suspend fun execute() : RunningState {
        AiMemoryLog.debug(TAG, "onRunning task:$this")
        getRepository().getAttachmentDao()
        return RunningState.COMPLETED
    }
}
