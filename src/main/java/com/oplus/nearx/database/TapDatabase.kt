package com.oplus.nearx.database

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import com.calvatro.ep0
import com.calvatro.ug2
import com.calvatro.vg2
import com.oplus.baselib.utils.ExceptionHandler
import com.oplus.nearx.database.annotation.parse.AnnotationEntityParser
import com.oplus.nearx.database.annotation.parse.EntityParser
import com.oplus.nearx.database.param.DbSelection
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

open class TapDatabase(context: Context, private var dbConfig: DatabaseConfig) {

    private val parser: EntityParser = AnnotationEntityParser()


    private val sqlDatabase: vg2

    init {
        // An Activity is swapped for its application context so this long-lived database does not
        // keep the Activity alive.
        val context = if (context is Activity) context.applicationContext else context
        // Entities must be registered before the callback is built, because create and upgrade SQL
        // are read from the parser.
        parser.registerEntities(dbConfig.dbTableClasses)

        sqlDatabase = ep0().a(
            vg2.b.a(context)
                .c(dbConfig.dbName)
                .b(DbCallback(dbConfig.dbVersion))
                .a()
        )
    }


    inner class DbCallback(version: Int) : vg2.a_2(version) {
        override fun d(db: ug2) {
            parser.getCreateSql()?.forEach {  db.o(it)}
        }

        override fun g(db: ug2, oldVersion: Int, newVersion: Int) {
            // An old version equal to or above the new one runs no upgrade statements.
            if (oldVersion >= newVersion) return
            parser.getUpgradeSql(oldVersion)
                ?.forEach {  db.o(it)}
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
            QueryHelper.query(parser, classType, sqlDatabase.E(), queryParam)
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
