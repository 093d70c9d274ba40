/*
 * Reads and opens events in the system calendar through CalendarContract. queryLatestEvent pulls
 * the newest event row as a column-to-text map. openCalendarEvent hands an event id to whichever
 * app views calendar event URIs. hasCalendarPermission checks a granted-permission list against
 * PERMISSIONS, and the object also holds one listener slot that setListener overwrites.
 */
package com.oplus.aimemory.business.detail.utils

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 日程助手获取事件详情、跳转入口
 */
object CalendarDataAccessor {

    /**
     * Read and write calendar permissions; hasCalendarPermission depends on this order, taking the
     * read entry with first() and the write entry with last().
     */
    val PERMISSIONS = listOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    private val EVENT_URI: Uri = CalendarContract.Events.CONTENT_URI

    /**
     * True when the list holds either calendar permission, not necessarily both; an empty list
     * gives false.
     */
    fun hasCalendarPermission(permissionGrantedList: List<String>): Boolean =
        !permissionGrantedList.none { it == PERMISSIONS.first() || it == PERMISSIONS.last() }

    /**
     * Projection for queryLatestEvent; the returned map is keyed by the column names the cursor
     * reports for these.
     */
    private val EVENT_COLUMNS = arrayOf(
        CalendarContract.Events._ID,
        "event_local_global_id",
        "foreign_key_calendar_local_global_id",
        CalendarContract.Events.TITLE,
        CalendarContract.Events.STATUS,
        "event_create_time",
        "event_update_time",
        CalendarContract.Events.DTSTART,
        CalendarContract.Events.DTEND,
        CalendarContract.Events.DURATION,
        CalendarContract.Events.DESCRIPTION
    )

    fun openCalendarEvent(context: Context, eventId: Long) {
        // Any exception while building or starting the intent, for example when no activity
        // handles it, is only logged and not rethrown.
        kotlin.runCatching {
            // Appends the id as the last path segment, so id 42 gives the events content URI
            // ending in /42.
            val uri = ContentUris.withAppendedId(EVENT_URI, eventId)
            val intent = Intent(Intent.ACTION_VIEW).setData(uri)
            context.startActivity(intent)
        }.onFailure {
            AiMemoryLog.error("CalendarDataAccessor", "fail to open Calendar.Event.id: $eventId")
        }
    }

    fun queryLatestEvent(context: Context, sourcePackage: String): Map<String, String> {
        val resultMap = mutableMapOf<String, String>()
        // Sorting by _ID descending with LIMIT 1 in the sort string asks for the highest-id row
        // only; a null cursor leaves the map empty.
        context.contentResolver.query(
            EVENT_URI,
            EVENT_COLUMNS,
            null,
            null,
            "${CalendarContract.Events._ID} DESC LIMIT 1",
        )?.apply {
            val columnNames = columnNames
            while (moveToNext()) {
                columnNames.forEach { columnName ->
                    val columnIndex = getColumnIndex(columnName)
                    // Each value is turned into text by its stored type; blob and null cells
                    // become the literal markers instead of their content.
                    val valueStr = when (getType(columnIndex)) {
                        Cursor.FIELD_TYPE_BLOB -> "BLOB"
                        Cursor.FIELD_TYPE_FLOAT -> getFloat(columnIndex).toString()
                        Cursor.FIELD_TYPE_INTEGER -> getInt(columnIndex).toString()
                        Cursor.FIELD_TYPE_NULL -> "NULL"
                        Cursor.FIELD_TYPE_STRING -> getString(columnIndex)
                        else -> "Unknown"
                    }
                    AiMemoryLog.debug("CalendarDataAccessor", "$columnName: $valueStr")
                    resultMap[columnName] = valueStr
                }
            }
            close()
        }
        return resultMap
    }

    interface CalendarListener

    private var listener: CalendarListener? = null

    fun setListener(listener: CalendarListener) {
        this.listener = listener
    }

}
