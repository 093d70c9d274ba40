/*
 * A smaller value runs earlier, through IScanTask.compareTo.
 */
package com.oplus.aimemory.task

enum class TaskPriority(val value: Int) {
    DEFAULT(11),
    FOREGROUND(10),
    BACKGROUND(30)
}
