/*
 * Lists the kinds of schedule action that AdapterCallbacks' schedule listener receives, together
 * with an Int and a MemorySchedule.
 */
package com.oplus.aimemory.business.detail.adapter

enum class ScheduleAction {
    Add,
    Edit,
    Sync,
    Show,
    Delete,
}
