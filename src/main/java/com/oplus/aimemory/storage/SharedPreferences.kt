package com.oplus.aimemory.storage

import android.content.SharedPreferences

/** Runs func on a new editor and applies the changes asynchronously. */
internal inline fun SharedPreferences.edit(func: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.func()
    // Changes are visible in memory at once, and a failed disk write goes unreported.
    editor.apply()
}
