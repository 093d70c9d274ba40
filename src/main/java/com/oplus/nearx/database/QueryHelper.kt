/*
 * Runs a selection against one entity's table and copies every result row into a ContentValues
 * keyed by column name. query fills in a default selection, and queryRows builds the SQL with
 * SupportSQLiteQueryBuilder and walks the cursor. putColumnValue converts each cell by its SQLite
 * type. Errors and empty results both come back as null.
 */
package com.oplus.nearx.database

import android.content.ContentValues
import android.database.Cursor
import android.database.Cursor.FIELD_TYPE_BLOB
import android.database.Cursor.FIELD_TYPE_FLOAT
import android.database.Cursor.FIELD_TYPE_INTEGER
import android.database.Cursor.FIELD_TYPE_STRING
import android.text.TextUtils
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.oplus.baselib.utils.ExceptionHandler
import com.oplus.nearx.database.annotation.parse.EntityParser
import com.oplus.nearx.database.param.DbSelection

object QueryHelper {

    /**
     * A null selection is replaced by a default DbSelection() before querying.
     */
    fun query(parser: EntityParser, type: Class<*>, db: SupportSQLiteDatabase, param: DbSelection?): List<ContentValues>? = queryRows(parser, type, db,param?: DbSelection(),null)


    private fun queryRows(parser: EntityParser?, type: Class<*>?, db: SupportSQLiteDatabase,queryParam :DbSelection?, sql: String?): List<ContentValues>? {
        var cursor: Cursor? = null
        return try {
            if (queryParam == null) {
                cursor = db.query(sql!!)
            } else {
                // The parser supplies the table name for the entity class; an unknown class fails
                // here and ends in the catch below.
                val builder = SupportSQLiteQueryBuilder.builder(parser!!.getTableName(type!!))
                if (queryParam.isDistinct) {
                    builder.distinct()
                }
                builder.columns(queryParam.columns)
                builder.selection(queryParam.selection, queryParam.selectionArgs)
                builder.groupBy(queryParam.groupBy)
                builder.having(queryParam.having)
                builder.orderBy(queryParam.orderBy)
                // A null limit becomes an empty string, which the builder leaves out of the SQL
                // instead of adding a LIMIT clause.
                builder.limit(queryParam.limit ?: "")

                cursor = db.query(builder.create())
            }
            if (cursor == null) {

                return null
            }
            // No rows gives null rather than an empty list, the same result a failure gives.
            if (!cursor.moveToFirst()) {

                return null
            }
            val list = mutableListOf<ContentValues>()
            do {
                val contentValues = ContentValues()
                for (i in 0 until cursor.columnCount) {
                    putColumnValue(contentValues, cursor, i)
                }
                list.add(contentValues)
            } while (cursor.moveToNext())

            list
        } catch (e: Exception) {
            // Any exception from building, querying or reading is passed to
            // ExceptionHandler.handle, and the method returns null.
            ExceptionHandler.handle(throws = e)
            null
        } finally {
            // Runs on every exit, including the early null returns, so the cursor is always
            // closed.
            cursor?.close()
        }
    }

    /**
     * Only INTEGER, TEXT, FLOAT and BLOB cells are copied, so a NULL cell adds no key and the
     * column is missing from the row. Integers are read as Long and floats as Double; for example,
     * an INTEGER 5 becomes 5L.
     */
    private fun putColumnValue(contentValues: ContentValues, cursor: Cursor, index: Int) {
        val type = cursor.getType(index)
        val columnName = cursor.getColumnName(index)
        if (TextUtils.isEmpty(columnName)) return
        when (type) {
            FIELD_TYPE_INTEGER -> contentValues.put(columnName, cursor.getLong(index))
            FIELD_TYPE_STRING -> contentValues.put(columnName, cursor.getString(index))
            FIELD_TYPE_FLOAT -> contentValues.put(columnName, cursor.getDouble(index))
            FIELD_TYPE_BLOB -> contentValues.put(columnName, cursor.getBlob(index))
        }

    }
}
