package com.oplus.aimemory.agent.memory.schedule

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.CpuDispatchers
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.bean.OcrSchedule
import com.oplus.aimemory.db.repository.MemoryChangeListener
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.ScheduleTodo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.scan.arrange.ArrangeCallback
import com.oplus.aimemory.scan.arrange.ArrangeCallbackRegistry
import com.oplus.aimemory.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleAgent {
    /**
     * Built on first access, so MemoryRepository.getInstance runs only once a listener, init or
     * release needs it.
     */
    private val repository: MemoryRepository by lazy {
        createRepository()
    }
    private val taskProcessor = TaskProcessor<MemoryWithDetails>(
        CpuDispatchers.getSingleLongTimeDispatcher(Dispatchers)
    )
    private inner class ArrangeDataListener : ArrangeCallback {
        override fun onDetailsArranged(data: MemoryWithDetails) {
            taskProcessor.addTask(ScheduleTask {
                refreshMemory(data)
            }, 6000L)
        }

        // Reloads the memory by id, so the calendar follows the stored copy when the task runs. A
        // null result skips both updates.
        private fun refreshMemory(data: MemoryWithDetails) {
            repository.getMemoryWithDetails(data.memory.memoryId)?.apply {
                updateScheduleCalendar(this)
                updateTodoCalendar(this)
            }
        }
    }

    private val memoryChangedListener = object : MemoryChangeListener {
        override fun onDeletedMemory(memoryWithDetails: MemoryWithDetails?, realDelete: Boolean, from: Int) {
            memoryWithDetails ?: return
            AppCoroutineScope.launch(Dispatchers.Default) {
                // Re-reads the memory by id. If the repository no longer returns it, no calendar
                // entries are deleted. The type checks use the re-read schedules.
                val deletedMemory = repository.getMemoryWithDetails(memoryWithDetails.memory.memoryId)
                taskProcessor.addTask(ScheduleTask {
                    deletedMemory?.apply {
                        if (hasScheduleType(schedules)) {
                            CalendarProviderUtil.deleteByMemoryId(memoryWithDetails.memory.memoryId)
                        }
                        if (hasTodoType(schedules)) {
                            CalendarProviderUtil.deleteByMemoryId(memoryWithDetails.memory.memoryId, true)
                        }
                    }
                })
            }
        }

        override fun onDeletedMemoryDetails(memoryWithDetails: MemoryWithDetails) {
            taskProcessor.addTask(ScheduleTask { onInsertedMemoryToCalendar(memoryWithDetails, this@ScheduleAgent) })
        }

        override fun onRecoverMemory(memoryId: String, from: Int) {
            AppCoroutineScope.launch(Dispatchers.Default) {
                // An id with no stored memory leaves the calendar unchanged.
                val memory = repository.getMemoryWithDetails(memoryId)
                taskProcessor.addTask(ScheduleTask {
                    memory?.apply {
                        updateScheduleCalendar(this)
                        updateTodoCalendar(this)
                    }
                })
            }
        }
    }

    private val arrangeListener = ArrangeDataListener()

    private fun getMemoryRepository(): MemoryRepository {
        return repository
    }

    private fun createRepository(): MemoryRepository {
        return MemoryRepository.getInstance(AppContextHolder.getContext())
    }

    private fun onInsertedMemoryToCalendar(data: MemoryWithDetails, manager: ScheduleAgent) {
        AiMemoryLog.detail(TAG, "onInsertedMemoryToCalendar() -> data: $data")
        if (data.memory.deleted) {
            return
        }
        manager.updateScheduleCalendar(data)
        manager.updateTodoCalendar(data)
    }

    private fun updateScheduleCalendar(data: MemoryWithDetails) {
        if (!hasScheduleType(data.schedules)) {
            return
        }
        // Schedules are rewritten only when no OCR schedule in dataEntity is marked added. For
        // example, isAdd values 0 and 1 give true, so nothing is touched. Clearing this memory's
        // entries before inserting means a second run replaces entries rather than adding to them.
        if (!isScheduleAdded(data)) {
            CalendarProviderUtil.deleteByMemoryId(data.memory.memoryId)
            CalendarProviderUtil.insertAll(data.memory.memoryId, data.schedules)
        }
    }

    private fun updateTodoCalendar(data: MemoryWithDetails) {
        if (!hasTodoType(data.schedules)) {
            return
        }
        CalendarProviderUtil.deleteByMemoryId(data.memory.memoryId, true)
        CalendarProviderUtil.insertAll(data.memory.memoryId, data.schedules, true)
    }

    private fun hasScheduleType(schedules: List<ScheduleTodo>): Boolean {
        // Matches the exact lowercase string, and an empty list gives false.
        if (schedules.any { it.type == "schedule" }) {
            return true
        }
        return false
    }

    private fun hasTodoType(schedules: List<ScheduleTodo>): Boolean {
        if (schedules.any { it.type == "todo" }) {
            return true
        }
        return false
    }

    /**
     * Whether any OCR schedule stored in the memory's data entity is already marked as added.
     */
    private fun isScheduleAdded(memoryWithDetails: MemoryWithDetails): Boolean {
        val dataEntity = memoryWithDetails.memory.dataEntity ?: return false
        // A parse result of null also ends as false through the elvis below.
        val ocrScheduleList = GsonUtil.toList<OcrSchedule>(dataEntity, OcrScheduleListToken().type)
        val isAdded = ocrScheduleList?.any { it.isAdd == 1 }
        AiMemoryLog.i(TAG, "scheduleIsAdded() -> isAdded $isAdded")
        return isAdded ?: false
    }

    /**
     * Because this launches directly, it is not ordered against tasks waiting in taskProcessor.
     * The numeric id is passed as a decimal string.
     */
    fun deleteSchedule(memoryId: String, scheduleId: Long) {
        AppCoroutineScope.launch(CpuDispatchers.getSingleLongTimeDispatcher(Dispatchers)) {
            CalendarProviderUtil.deleteSingleSchedule(memoryId, scheduleId.toString())
        }
    }

    fun deleteTodo(memoryId: String, scheduleId: Long) {
        AppCoroutineScope.launch(Dispatchers.Default) {
            CalendarProviderUtil.deleteSingleSchedule(memoryId, scheduleId.toString(), true)
        }
    }

    fun editSchedule(memoryId: String, schedule: ScheduleTodo) {
        AppCoroutineScope.launch(Dispatchers.Default) {
            // Deleting the old entry by id before inserting replaces it instead of adding a second
            // copy.
            CalendarProviderUtil.deleteSingleSchedule(memoryId, schedule.id.toString())
            CalendarProviderUtil.insertSchedule(memoryId, schedule)
        }
    }

    fun editTodo(memoryId: String, schedule: ScheduleTodo) {
        AppCoroutineScope.launch(Dispatchers.Default) {
            CalendarProviderUtil.deleteSingleSchedule(memoryId, schedule.id.toString(), true)
            CalendarProviderUtil.insertTodo(memoryId, schedule)
        }
    }

    fun init(config: Any?) {
        ArrangeCallbackRegistry.registerCallback(arrangeListener)

        AppCoroutineScope.launch(Dispatchers.Default) {
            // When isCompactSupported returns true, the startup cleanup is skipped.
            if (CalendarProviderUtil.isCompactSupported()) {
                return@launch
            }
            // Any memory outside the "inbuilt" data source keeps the existing calendar entries.
            // The wipe below is queued only when none exist.
            val memories = getMemoryRepository().getMemoryNotInDataSource(dataSource = "inbuilt")
            if (memories.isNotEmpty()) {
                return@launch
            }
            // No memories from the "inbuilt" source: clear both schedule and todo calendar entries
            taskProcessor.addTask(ScheduleTask {
                CalendarProviderUtil.deleteAll()
                CalendarProviderUtil.deleteAll(true)
            })
        }
        // Registered right after the check is launched, so change events may queue tasks before or
        // after the wipe task.
        getMemoryRepository().registerListener(memoryChangedListener)
    }

    fun release() {
        ArrangeCallbackRegistry.unregisterCallback(arrangeListener)
        getMemoryRepository().unregisterListener(memoryChangedListener)
        // Both listeners are removed first, so callbacks stop adding tasks before the processor
        // shuts down.
        taskProcessor.shutdown()
    }

    companion object {
        private const val TAG = "ScheduleAgent"
    }
}
