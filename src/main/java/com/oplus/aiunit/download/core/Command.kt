/*
 * Lists the four operations a download task can be asked to perform.
 */
package com.oplus.aiunit.download.core

enum class Command {
    DOWNLOAD,
    UPDATE,
    QUERY,
    CANCEL
}
