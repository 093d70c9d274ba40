/*
 * Carries whether opening the notes to-do succeeded, for resultCallback.
 */
package com.oplus.aimemory.base.model

data class NotesResult(val openSuccess: Boolean)
