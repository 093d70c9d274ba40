/*
 * Each getter executes the statement. getElapsedMillis returns executeInsert's row ID, and getSize
 * returns executeUpdateDelete's affected-row count.
 */
package com.calvatro

import android.database.sqlite.SQLiteStatement

class SQLiteStatementWrapper(private val statement: SQLiteStatement) : SqliteStatementWrapper(statement), CacheStats {
    override fun getElapsedMillis() = statement.executeInsert()
    override fun getSize(): Int = statement.executeUpdateDelete()
}
