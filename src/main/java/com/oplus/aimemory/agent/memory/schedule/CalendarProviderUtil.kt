package com.oplus.aimemory.agent.memory.schedule

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.pm.PackageManager
import android.net.Uri
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.db.table.ScheduleTodo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.info.DeviceInfoUtils
import com.oplus.aimemory.storage.SpHelper
import java.text.SimpleDateFormat
import java.util.Date

object CalendarProviderUtil {

    private val suggestEventUri = Uri.parse("content://com.oplus.calendar.SuggestEventProvider/SuggestEvent")
    private val suggestTaskUri: Uri = Uri.parse("content://com.oplus.calendar.SuggestEventProvider/SuggestTask")
    /**
     * Taken once, when the object is first initialized, from AppContextHolder.context.
     */
    private val contentResolver: ContentResolver = AppContextHolder.context.contentResolver
    /**
     * Computed on the first isCompactSupported() call and then kept for the life of the process,
     * so a later change in the calendar's meta-data is not seen until restart.
     */
    private val compactSupported by lazy { checkCompactSupport() }

    fun isCompactSupported() = compactSupported

    /**
     * @param isTodo true means delete todo, else is schedule
     */
    @JvmStatic
    fun deleteAll(isTodo: Boolean = false) {
        // todos only worked on new version
        if (isTodo && !DeviceInfoUtils.isNewOplusVersion()) return
        // Only rows whose resource is this package are removed, so suggestions written by other
        // apps stay in place.
        try {
            val pkgName = AppContextHolder.context.packageName
            // all records from this AIMemory app
            val selection = "resource = ?"
            val selectionArgs = arrayOf(pkgName)
            val rows = contentResolver.delete(getUri(isTodo), selection, selectionArgs)
            AiMemoryLog.info("CalendarProviderUtil", "deleteAll() -> rows $rows, $isTodo")
        } catch (e: Throwable) {
            AiMemoryLog.info("CalendarProviderUtil", "deleteAll() -> failed $e")
        }
    }

    /**
     * @param isTodo true means delete todo, else is schedule
     */
    @JvmStatic
    fun deleteByMemoryId(id: String, isTodo: Boolean = false) {
        // todos only worked on new version
        if (isTodo && !DeviceInfoUtils.isNewOplusVersion()) return
        try {
            val pkgName = AppContextHolder.context.packageName
            // all records of a memory from this AIMemory app
            val selection = "resource = ? AND recom_id LIKE ?"
            // memoryId-id-%, '%' matches any schedule id of the memory
            val selectionArgs = arrayOf(pkgName, "${id}-id-%")
            val rows = contentResolver.delete(getUri(isTodo), selection, selectionArgs)
            AiMemoryLog.info("CalendarProviderUtil", "deleteByMemoryId() -> rows $rows, $isTodo")
        } catch (e: Throwable) {
            AiMemoryLog.info("CalendarProviderUtil", "deleteByMemoryId() -> failed $e")
        }
    }

    /**
     * @param isTodo true means delete todo, else is schedule
     */
    @JvmStatic
    fun deleteSingleSchedule(memoryId: String, scheduleId: String, isTodo: Boolean = false) {
        // todos only worked on new version
        if (isTodo && !DeviceInfoUtils.isNewOplusVersion()) return
        AiMemoryLog.debugWithThrowable(
            "CalendarProviderUtil",
            "deleteSingleSchedule() -> memoryId: $memoryId, scheduleId: $scheduleId"
        )
        try {
            val pkgName = AppContextHolder.context.packageName
            val selection = "resource = ? AND recom_id = ?"
            // This is an exact match on the key the row writers stored: memoryId "m1" with
            // scheduleId "7" gives "m1-id-7".
            val selectionArgs = arrayOf(pkgName, "${memoryId}-id-$scheduleId")
            val rows = contentResolver.delete(getUri(isTodo), selection, selectionArgs)
            AiMemoryLog.info("CalendarProviderUtil", "deleteSingleSchedule() -> rows $rows, $isTodo")
        } catch (e: Throwable) {
            AiMemoryLog.info("CalendarProviderUtil", "deleteSingleSchedule() -> failed $e")
        }
    }

    /**
     * Reads an int from the meta-data of com.coloros.calendar. Returns defVal if the package is
     * missing, if it has no meta-data (the null bundle throws and is caught), or if the key is
     * absent.
     */
    private fun readMetaDataInt(id: String, defVal: Int = -1): Int {
        return try {
            val ai = AppContextHolder.context.packageManager.getApplicationInfo(
                "com.coloros.calendar",
                PackageManager.GET_META_DATA
            )
            ai.metaData.getInt(id, defVal)
        } catch (e: Throwable) {
            AiMemoryLog.error("CalendarProviderUtil", "getMetaDataById, error: ${e.message}")
            defVal
        }
    }

    @JvmStatic
    fun getUri(isTodo: Boolean) = if (isTodo) suggestTaskUri else suggestEventUri

    @SuppressLint("SimpleDateFormat")
    @JvmStatic
    fun insertSchedule(memoryId: String, scheduleTodo: ScheduleTodo) {
        // The "-id-" prefix is kept here so that memoryId + scheduleId, joined in insertEventRow,
        // forms the same key the delete methods match.
        val scheduleId = "-id-${scheduleTodo.id}"

        // The time is parsed in the device's default time zone. A parse error, a null result or a
        // time before now makes the whole method return without inserting, so a past schedule is
        // never written. The return inside also exits insertSchedule, because also is inline.
        val date = try {
            // 2024-07-19T16:00
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(scheduleTodo.time).also {
                if (it == null || it.before(Date())) {
                    AiMemoryLog.info("CalendarProviderUtil", "date is $it")
                    return
                }
            }
        } catch (e: Throwable) {
            AiMemoryLog.info("CalendarProviderUtil", "insert() -> time parse failed $e")
            return
        }

        // date is non-null here, since the null case returned above. Positive explicit times take
        // priority. With startTime 0, endTime 0 and time "2024-07-19T16:00", dtstart and dtend are
        // both that instant in milliseconds, which gives a zero-length event.
        val startTime = if (scheduleTodo.startTime > 0) scheduleTodo.startTime else date!!.time
        val endTime = if (scheduleTodo.endTime > 0) scheduleTodo.endTime else startTime
        val allDay = 0

        insertEventRow(
            memoryId, scheduleId, scheduleTodo.content, null, startTime, endTime, null, null, null, allDay
        )
    }

    private fun insertEventRow(
        memoryId: String,
        scheduleId: String,
        title: String?,
        description: String?,
        startTime: Long,
        endTime: Long,
        location: String?,
        timeZone: String?,
        endTimeZone: String?,
        allDay: Int,
    ) {
        val pkgName = AppContextHolder.context.packageName
        AiMemoryLog.info(
            "CalendarProviderUtil",
            "id: $memoryId$scheduleId, startTime: $startTime, end: $endTime, " +
                "zone ${DateFormatUtils.getTimeZoneId()}"
        )
        // Null strings are stored as "", and both time zone columns fall back to the device zone
        // from DateFormatUtils. origin_recom_id holds the bare memoryId, while recom_id holds the
        // full key.
        val values = ContentValues().apply {
            put("resource", pkgName)
            put("recom_id", "$memoryId$scheduleId")
            put("origin_recom_id", "$memoryId")
            put("dtstart", startTime)
            put("dtend", endTime)

            put("title", title ?: "")
            put("description", description ?: "")
            put("eventTimezone", timeZone ?: DateFormatUtils.getTimeZoneId())
            put("eventEndTimezone", endTimeZone ?: DateFormatUtils.getTimeZoneId())
            put("eventLocation", location ?: "")

            put("allDay", allDay)
        }
        try {
            // Always targets the event table; the result is the new row's Uri or null, and
            // failures are only logged.
            val result = contentResolver.insert(suggestEventUri, values)
            AiMemoryLog.info("CalendarProviderUtil", "insert result: $result")
        } catch (e: Throwable) {
            AiMemoryLog.info("CalendarProviderUtil", "insert() -> failed $e")
        }
    }

    /**
     * @param isTodo true means to insert todo items in scheduleTodos, else insert schedule items
     * filtered from this source list.
     */
    @SuppressLint("SimpleDateFormat")
    @JvmStatic
    fun insertAll(memoryId: String, scheduleTodos: List<ScheduleTodo>, isTodo: Boolean = false) {
        val desType = if (isTodo) "todo" else "schedule"
        val filtered = scheduleTodos.filter { it.type == desType }
        for (todo in filtered) {
            if (isTodo) {
                insertTodo(memoryId, todo)
            } else {
                insertSchedule(memoryId, todo)
            }
        }
    }

    /**
     * Does nothing when the device is not on the new version; a todo whose time
     * cannot be parsed is still inserted.
     */
    @SuppressLint("SimpleDateFormat")
    @JvmStatic
    fun insertTodo(memoryId: String, scheduleTodo: ScheduleTodo) {
        if (!DeviceInfoUtils.isNewOplusVersion()) {
            return
        }
        val scheduleId = "-id-${scheduleTodo.id}"

        val date = try {
            // 2024-07-19T16:00
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(scheduleTodo.time)?.also {
                if (it.before(Date())) {
                    AiMemoryLog.info("CalendarProviderUtil", "date is $it")
                    return
                }
            }
        } catch (e: Throwable) {
            AiMemoryLog.info("CalendarProviderUtil", "insertTodo() -> time parse failed $e")
            null
        }

        // any start time or null
        val startTime = if (date != null) date.time else {
            // The parsed time takes priority over scheduleTodo.startTime here, the reverse of
            // insertSchedule. With an unparsable time and startTime 0, the result is null.
            if (scheduleTodo.startTime > 0) scheduleTodo.startTime else null
        }

        val allDay = 0

        insertTodoRow(
            memoryId, scheduleId, scheduleTodo.content, null, startTime, null, null, allDay
        )
    }

    private fun insertTodoRow(
        memoryId: String,
        scheduleId: String,
        title: String?,
        description: String?,
        startTime: Long?,
        location: String?,
        timeZone: String?,
        allDay: Int,
    ) {
        // Checked again so the row is never written on older versions, even when a caller skips
        // insertTodo's check.
        if (!DeviceInfoUtils.isNewOplusVersion()) {
            return
        }
        val pkgName = AppContextHolder.context.packageName
        val zone = DateFormatUtils.getTimeZoneId()
        AiMemoryLog.info(
            "CalendarProviderUtil", "insertTodo() -> id: $memoryId$scheduleId, startTime: $startTime, zone $zone"
        )
        val values = ContentValues().apply {
            put("resource", pkgName)
            put("recom_id", "$memoryId$scheduleId")
            put("origin_recom_id", "$memoryId")
            // When startTime is null the row is inserted with no dtstart value.
            if (startTime != null) put("dtstart", startTime)

            put("title", title ?: "")
            put("description", description ?: "")
            // The task table uses the column names "timezone" and "location", where the event
            // table uses "eventTimezone" and "eventLocation".
            put("timezone", timeZone ?: DateFormatUtils.getTimeZoneId())
            put("location", location ?: "")

            put("allDay", allDay)
        }
        try {
            val result = contentResolver.insert(suggestTaskUri, values)
            AiMemoryLog.info("CalendarProviderUtil", "insertTodo() -> result: $result")
        } catch (e: Throwable) {
            AiMemoryLog.info("CalendarProviderUtil", "insertTodo() -> failed $e")
        }
    }

    /**
     * Checks the calendar's suggest compat version, first from the cached preference,
     * then from the calendar app's meta-data.
     */
    private fun checkCompactSupport(): Boolean {
        val spVersion = SpHelper.getPrefs("pref_calendar").getInt("suggestCompatVersion", -1)
        AiMemoryLog.info("CalendarProviderUtil", "supportCompact, spVersion $spVersion")
        // A cached value of 1 or more answers the check without looking up the calendar package.
        if (spVersion >= 1) {
            return true
        }
        val version = readMetaDataInt("suggestCompatVersion")
        AiMemoryLog.info("CalendarProviderUtil", "supportCompact, version $version")
        // Only versions of 1 or more are cached, so a missing or zero version is looked up again
        // in the next process.
        if (version >= 1) { // and cache it
            SpHelper.getPrefs("pref_calendar").edit().putInt("suggestCompatVersion", version).apply()
        }
        return version >= 1
    }
}
