/*
 * Adapts an Android SQLiteProgram to the SqlStatement interface and passes every call straight to
 * the wrapped program with the same arguments. Bind indexes follow SQLiteProgram, which counts
 * parameters from 1. close releases the underlying program, so bind calls must come before it. The
 * class is open, so subclasses can add behaviour around these calls.
 */
package com.calvatro

import android.database.sqlite.SQLiteProgram

open class SqliteStatementWrapper(private val delegate: SQLiteProgram) :
    SqlStatement {
    /**
     * @see SQLiteProgram.close
     */
    override fun close() {
        delegate.close()
    }

    /**
     * @see SQLiteProgram.bindLong
     */
    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    /**
     * @see SQLiteProgram.bindDouble
     */
    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    /**
     * @see SQLiteProgram.bindString
     */
    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    /**
     * @see SQLiteProgram.bindBlob
     */
    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    /**
     * @see SQLiteProgram.bindNull
     */
    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }
}
