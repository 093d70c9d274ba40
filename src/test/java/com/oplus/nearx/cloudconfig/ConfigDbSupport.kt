/*
 * Writes a one-row CoreEntity SQLite file into the cache directory and returns its bytes, ready
 * for LocalCloudConfigServer.putConfig.
 */
package com.oplus.nearx.cloudconfig

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File

/**
 * A database config as the config server holds it: one CoreEntity row of the given columns, the
 * others empty (CoreEntity's fields are never null).
 */
internal fun configDb(context: Context, name: String, vararg columns: String): ByteArray {
    val file = File(context.cacheDir, name)
    SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
        db.execSQL("CREATE TABLE CoreEntity (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                (1..20).joinToString(", ") { "data$it TEXT NOT NULL DEFAULT ''" } + ")")
        // Values go to data1, data2, … in order: two values give "INSERT INTO CoreEntity (data1,
        // data2) VALUES (?, ?)"; more than 20 would name a column that does not exist.
        db.execSQL("INSERT INTO CoreEntity (" + columns.indices.joinToString(", ") { "data${it + 1}" } +
                ") VALUES (" + columns.joinToString(", ") { "?" } + ")", columns)
    }
    return file.readBytes()
}
