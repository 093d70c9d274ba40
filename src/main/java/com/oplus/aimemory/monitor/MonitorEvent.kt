package com.oplus.aimemory.monitor

/** One reading of a scan monitor: what was measured and its value. */
data class MonitorEvent(val name: MonitorEventName, val value: Any)
