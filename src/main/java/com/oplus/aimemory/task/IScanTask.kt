/*
 * Base for a unit of scan work that a pool worker runs. run marks the task started, runs the
 * suspend execute on the worker through runBlocking, then reports finish or cancel. Each change of
 * state stamps the time, updates state, notifies the dispatcher and then resultListener. A timeout
 * coroutine on AppCoroutineScope interrupts the worker after timeoutMillis unless finish or cancel
 * stops it first. Equality is by name, entrance and extra, and ordering is by priority value.
 */
package com.oplus.aimemory.task

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.UUID

abstract class IScanTask<T : Any>(
    private val name: String,
    private val priority: TaskPriority = TaskPriority.DEFAULT,
    val entrance: String,
    private val timeoutMillis: Long = 30000L,
    private val lifeCycleEvent: () -> Lifecycle.Event,
    private val triggerSource: String? = null
) : Runnable, Comparable<IScanTask<T>> {

    enum class RunningState {
        CREATED,
        RUNNING,
        COMPLETED,
        CANCELED
    }

    var resultListener: ResultCallback<T>? = null
    var dispatcher: ScanTaskListener<*>? = null

    private var runningThread: Thread? = null
    private var durationMillis: Long = 0

    protected var startTime = 0L
        private set
    private var boomJob: Job? = null

    val taskId = UUID.randomUUID().toString()
    var state: RunningState = RunningState.CREATED
        private set

    /** The task's name, which scanners match their tag against. */
    val type: String
        get() = name

    abstract val logTag: String

    abstract val extra: String

    private fun startBoomJob() {
        if (boomJob == null) {
            // With the default 30000 ms, the worker is interrupted 30 s after start. runBlocking
            // notices the interrupt when it next waits and throws InterruptedException, which run
            // turns into a cancel.
            boomJob = AppCoroutineScope.launch {
                delay(timeoutMillis)
                interrupt()
            }
        }
    }

    private fun cancelBoomJob() {
        boomJob?.cancel()
        boomJob = null
    }

    protected abstract suspend fun execute(): RunningState

    fun interrupt() {
        AiMemoryLog.debug(logTag, "interrupt task:$this")
        runningThread?.interrupt()
    }

    override fun run() {
        onTaskStart()
        val state = try {
            // A thread whose interrupt flag is already set cancels the task without calling
            // execute.
            if (Thread.currentThread().isInterrupted) {
                AiMemoryLog.debugLazy(logTag) { "[run] task:$this Thread isInterrupted" }
                onTaskCancelled()
                return
            }
            runBlocking {
                //If there is work that you need to do in real life, it will be blocked by the current thread
                execute()
            }
        } catch (e: InterruptedException) {
            AiMemoryLog.debugLazy(logTag) { "[run] catch task:$this InterruptedException:${e.message}" }
            // 被打断抛出异常被捕获
            onTaskCancelled()
            return
        }
        // Any other returned state, such as RUNNING, triggers neither callback from run.
        if (state == RunningState.COMPLETED) {
            onTaskFinished()
        } else if (state == RunningState.CANCELED) {
            onTaskCancelled()
        }
    }

    fun isPausedOrStopped(): Boolean {
        return lifeCycleEvent() == Lifecycle.Event.ON_PAUSE || lifeCycleEvent() == Lifecycle.Event.ON_STOP
    }

    open fun onTaskCancelled() {
        AiMemoryLog.debug(logTag, "onTaskCancelled task:$this")
        cancelBoomJob()
        durationMillis = System.currentTimeMillis() - startTime
        state = RunningState.CANCELED
        // This listener method removes the task from the dispatcher's collections on cancel.
        dispatcher?.onTaskStart(this)
        // Cancellation reports only the code -1, with no message or extra.
        resultListener?.onError(RESULT_CODE_ERROR)
    }

    open fun onTaskFinished(data: T? = null, code: Int = RESULT_CODE_SUCCESS, msg: String? = null, extra: Any? = null) {
        AiMemoryLog.debug(logTag, "onTaskFinished task:$this")
        cancelBoomJob()
        durationMillis = System.currentTimeMillis() - startTime
        state = RunningState.COMPLETED
        // This listener method removes the task from the running list.
        dispatcher?.onTaskProgress(this)
        // A non-zero code goes to onError with msg and extra, while state still becomes COMPLETED.
        if (code == RESULT_CODE_SUCCESS) {
            resultListener?.onSuccess(data)
        } else {
            resultListener?.onError(code, msg, extra)
        }
    }

    /**
     * task执行前回调
     *
     */
    open fun onTaskStart() {
        AiMemoryLog.debug(logTag, "onTaskStart task:$this")
        // Starts the timeout before recording the start time and thread, so the timeout clock
        // includes this setup.
        startBoomJob()
        startTime = System.currentTimeMillis()
        runningThread = Thread.currentThread()
        state = RunningState.RUNNING
        // This listener method moves the task from pending to running.
        dispatcher?.onTaskComplete(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only instances of the exact same class can be equal, so two subclasses with matching
        // fields never are.
        if (javaClass != other?.javaClass) return false

        other as IScanTask<*>

        if (name != other.name) return false
        if (entrance != other.entrance) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * A smaller value sorts first, so in the executor's PriorityBlockingQueue FOREGROUND (10) runs
     * before DEFAULT (11), which runs before BACKGROUND (30). Tasks with equal priority compare as
     * 0 and have no set order.
     */
    override fun compareTo(other: IScanTask<T>): Int {
        return when {
            priority.value < other.priority.value -> -1
            priority.value > other.priority.value -> 1
            else -> 0
        }
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + entrance.hashCode()
        result = 31 * result + extra.hashCode()
        result = 31 * result + taskId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Task(name='$name', entrance:'$entrance', pri:'$priority', state:$state, tid:${runningThread?.id}," +
                " start:$startTime, extra:$extra), taskId:$taskId, ${super.toString()}"
    }

    companion object {

        /**
         * Default code for onTaskFinished, which sends it to onSuccess.
         */
        val RESULT_CODE_SUCCESS = 0
        val RESULT_CODE_ERROR = -1
    }
}
