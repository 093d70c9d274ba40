/*
 * Cloud request actions, each with its string form.
 */
package com.oplus.aimemory.foundation.aibase

enum class CloudAction(val value: String) {
    ACTION_SUBMIT("submit"),
    ACTION_FETCH("query"),
    ACTION_NORMAL("normal")
}
