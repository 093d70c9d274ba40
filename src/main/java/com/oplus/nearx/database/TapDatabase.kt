package com.oplus.nearx.database

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.oplus.baselib.utils.ExceptionHandler
import com.oplus.nearx.database.annotation.parse.AnnotationEntityParser
import com.oplus.nearx.database.annotation.parse.EntityParser
import com.oplus.nearx.database.param.DbSelection
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

open class TapDatabase(context: Context, private var dbConfig: DatabaseConfig) {

    private val parser: EntityParser = AnnotationEntityParser()


    private val sqlDatabase: SupportSQLiteOpenHelper

    init {
        // An Activity is swapped for its application context so this long-lived database does not
        // keep the Activity alive.
        val context = if (context is Activity) context.applicationContext else context
        // Entities must be registered before the callback is built, because create and upgrade SQL
        // are read from the parser.
        parser.registerEntities(dbConfig.dbTableClasses)

        sqlDatabase = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(dbConfig.dbName)
                .callback(DbCallback(dbConfig.dbVersion))
                .build()
        )
    }


    inner class DbCallback(version: Int) : SupportSQLiteOpenHelper.Callback(version) {
        override fun onCreate(db: SupportSQLiteDatabase) {
            parser.getCreateSql()?.forEach {  db.execSQL(it)}
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // An old version equal to or above the new one runs no upgrade statements.
            if (oldVersion >= newVersion) return
            parser.getUpgradeSql(oldVersion)
                ?.forEach {  db.execSQL(it)}
        }
    }


    private fun checkMainThread() {
        // Throws only when mainIOCheck is enabled and the caller is on the main looper.
        if (dbConfig.mainIOCheck && Looper.getMainLooper() == Looper.myLooper()) {
            throw RuntimeException("should not run sqlite on main thread")
        }
    }

    open fun close() {
        sqlDatabase.close()
    }

    open fun query(queryParam: DbSelection, classType: Class<*>): List<ContentValues>? {
        checkMainThread()
        return try {
            QueryHelper.query(parser, classType, sqlDatabase.readableDatabase, queryParam)
        } catch (e: Exception) {
            ExceptionHandler.handle(throws = e)
            null
        }
    }


    companion object {
        private val sExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Executors.newSingleThreadExecutor()
        }
    }

}
