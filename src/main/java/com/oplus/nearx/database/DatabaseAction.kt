/*
 * One callback per transaction, run with the database it may read and write.
 */
package com.oplus.nearx.database

/**
 * Work run by TapDatabase.doTransaction; returning true commits it, false rolls it back.
 */
interface DatabaseAction {
    fun execute(db: ITapDatabase): Boolean
}
