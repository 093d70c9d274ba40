/*
 * Opens a SQLite database through the androidx framework helper and maps annotated entity classes
 * to and from its tables by reflection. The constructor registers the config's entity classes with
 * the parser before creating the helper, and the helper's DbCallback asks that parser for create
 * and upgrade SQL. Reads go through QueryHelper as ContentValues rows, and toEntity turns these
 * into objects. Inserts turn objects into ContentValues with toContentValues. Both conversions use
 * columnFields, which is cached per class for all instances. The query, insert, update, delete,
 * count, execSql and doTransaction calls first run checkMainThread.
 */
package com.oplus.nearx.database

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.calvatro.DbQueryParams
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.oplus.baselib.utils.ExceptionHandler
import com.oplus.nearx.database.annotation.DbColumn
import com.oplus.nearx.database.annotation.parse.AnnotationEntityParser
import com.oplus.nearx.database.annotation.parse.EntityParser
import com.oplus.nearx.database.param.DbSelection
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

open class TapDatabase(context: Context, private var dbConfig: DatabaseConfig) : ITapDatabase {

    /**
     * The one parser used by the callbacks and by every table-name lookup.
     */
    private val parser: EntityParser = AnnotationEntityParser()


    private val sqlDatabase: SupportSQLiteOpenHelper

    init {
        // An Activity is swapped for its application context, so the open helper does not keep the
        // Activity alive.
        val context = if (context is Activity) context.applicationContext else context
        // Entities are registered first, because DbCallback reads create and upgrade SQL from this
        // parser when the database is opened.
        parser.registerEntities(dbConfig.dbTableClasses)

        // The helper opens the file lazily, so onCreate or onUpgrade run on the first
        // readableDatabase or writableDatabase access, not here.
        sqlDatabase = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(dbConfig.dbName)
                .callback(DbCallback(dbConfig.dbVersion))
                .build()
        )
    }


    /**
     * The framework compares this version with the stored one to choose onCreate, onUpgrade or
     * onDowngrade.
     */
    inner class DbCallback(version: Int) : SupportSQLiteOpenHelper.Callback(version) {
        override fun onCreate(db: SupportSQLiteDatabase) {
            // A null array from the parser creates no tables.
            parser.getCreateSql()?.forEach {  db.execSQL(it)}
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Only oldVersion goes to the parser, which decides the statements from it; for
            // example, stored version 1 and config version 3 passes 1.
            if (oldVersion >= newVersion) return
            parser.getUpgradeSql(oldVersion)
                ?.forEach {  db.execSQL(it)}
        }

        // Without a callback in the config, a downgrade fails as the framework's default does.
        override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            val callback = dbConfig.callback
            if (callback != null) {
                callback.onDowngrade(db, oldVersion, newVersion)
            } else {
                super.onDowngrade(db, oldVersion, newVersion)
            }
        }
    }


    /**
     * Throws only when mainIOCheck is set and the caller's looper is the main looper; otherwise it
     * does nothing.
     */
    private fun checkMainThread() {
        if (dbConfig.mainIOCheck && Looper.getMainLooper() == Looper.myLooper()) {
            throw RuntimeException("should not run sqlite on main thread")
        }
    }

    open fun close() {
        sqlDatabase.close()
    }

    /**
     * Exceptions from the parser or QueryHelper are passed to ExceptionHandler.handle and give
     * null.
     */
    open fun query(queryParam: DbSelection, classType: Class<*>): List<ContentValues>? {
        checkMainThread()
        return try {
            QueryHelper.query(parser, classType, sqlDatabase.readableDatabase, queryParam)
        } catch (e: Exception) {
            ExceptionHandler.handle(throws = e)
            null
        }
    }

    /**
     * Returns the helper itself, so callers share its connection and are affected by close().
     */
    fun getOpenHelper(): SupportSQLiteOpenHelper = sqlDatabase

    /**
     * Runs the action in one transaction on the writable database; it commits only when the action
     * returns true. A thrown exception rolls back and is handled here.
     */
    open fun doTransaction(action: DatabaseAction) {
        checkMainThread()
        // This is opened before the try, so a failure to open reaches the caller instead of
        // ExceptionHandler.
        val db = sqlDatabase.writableDatabase
        try {
            db.beginTransaction()
            try {
                if (action.execute(this)) {
                    db.setTransactionSuccessful()
                }
            } finally {
                // Runs even when execute throws, so a transaction not marked successful is rolled
                // back before the exception reaches the outer catch.
                db.endTransaction()
            }
        } catch (e: Exception) {
            ExceptionHandler.handle(throws = e)
        }
    }

    /**
     * Copies the DbQueryParams fields into a DbSelection in constructor order and then converts
     * each row; one failed conversion makes the whole result null.
     */
    override fun <T> query(queryParam: DbQueryParams, classType: Class<out T>): List<T>? {
        val rows = query(
            DbSelection(
                queryParam.distinct, queryParam.columns, queryParam.selection, queryParam.selectionArgs,
                queryParam.groupBy, queryParam.having, queryParam.orderBy, queryParam.limit
            ), classType
        ) ?: return null
        return try {
            rows.map { toEntity(it, classType) }
        } catch (e: Exception) {
            ExceptionHandler.handle(throws = e)
            null
        }
    }

    override fun insert(entityList: List<Any>, insertType: ITapDatabase.InsertType): Array<Long?>? {
        checkMainThread()
        return try {
            val db = sqlDatabase.writableDatabase
            // Only TYPE_INSERT_REPLACE_ON_CONFLICT replaces a conflicting row; any other type
            // ignores the conflicting insert.
            val conflict = if (insertType == ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
                SQLiteDatabase.CONFLICT_REPLACE else SQLiteDatabase.CONFLICT_IGNORE
            // Each entity's own class picks its table, and the ids keep list order. Outside
            // doTransaction, an exception leaves earlier inserts written while the method returns
            // null.
            entityList.map {
                db.insert(parser.getTableName(it.javaClass), conflict, toContentValues(it))
            }.toTypedArray()
        } catch (e: Exception) {
            ExceptionHandler.handle(throws = e)
            null
        }
    }

    override fun update(values: ContentValues, whereClause: String?, classType: Class<*>): Int {
        checkMainThread()
        // Errors are not caught here. whereClause gets no bind arguments, so values must be
        // written into it. The result is the number of rows changed.
        return sqlDatabase.writableDatabase.update(
            parser.getTableName(classType), SQLiteDatabase.CONFLICT_NONE, values, whereClause, null
        )
    }

    override fun delete(whereClause: String?, classType: Class<*>): Int {
        checkMainThread()
        // As with update, errors propagate and there are no bind arguments; a null whereClause
        // deletes every row, and the deleted count is returned.
        return sqlDatabase.writableDatabase.delete(parser.getTableName(classType), whereClause, null)
    }

    override fun count(classType: Class<*>, whereClause: String?): Int {
        checkMainThread()
        // Builds SELECT COUNT(*) on the entity's table with the optional WHERE clause, so a null
        // whereClause counts all rows.
        val query = SupportSQLiteQueryBuilder.builder(parser.getTableName(classType))
            .columns(arrayOf("COUNT(*)"))
            .selection(whereClause, null)
            .create()
        // use closes the cursor, and a cursor with no first row gives 0.
        return sqlDatabase.readableDatabase.query(query).use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    override fun execSql(sql: String) {
        checkMainThread()
        // Runs the SQL as written on the writable database, with no error handling here.
        sqlDatabase.writableDatabase.execSQL(sql)
    }

    /** The stored fields of an entity class, by column name: its @DbColumn fields and its "_id". */
    private fun columnFields(classType: Class<*>): Map<String, Field> = sColumnFields.getOrPut(classType) {
        // Computed once per class and kept in sColumnFields for every instance. Only fields
        // declared on the class itself are scanned, not inherited ones.
        val fields = LinkedHashMap<String, Field>()
        for (field in classType.declaredFields) {
            val column = field.getAnnotation(DbColumn::class.java)
            // For example, @DbColumn(dbColumnName = "user_name") on field name maps to user_name,
            // and @DbColumn with the default empty name on field age maps to age. An unannotated
            // field counts only if it is named _id.
            val name = column?.dbColumnName?.ifEmpty { field.name } ?: field.name.takeIf { it == ID }
            if (name != null) {
                // Needed to read and write private fields.
                field.isAccessible = true
                fields[name] = field
            }
        }
        fields
    }

    /** The row id is left to the table (autoincrement). */
    private fun toContentValues(entity: Any): ContentValues {
        val values = ContentValues()
        for ((name, field) in columnFields(entity.javaClass)) {
            // The _id value is never written, whatever the entity holds.
            if (name == ID) continue
            // Booleans become 1 or 0, and types not listed, such as String, are stored as their
            // toString() text.
            when (val value = field.get(entity)) {
                null -> values.putNull(name)
                is Boolean -> values.put(name, if (value) 1 else 0)
                is Int -> values.put(name, value)
                is Long -> values.put(name, value)
                is Short -> values.put(name, value)
                is Byte -> values.put(name, value)
                is Float -> values.put(name, value)
                is Double -> values.put(name, value)
                is ByteArray -> values.put(name, value)
                else -> values.put(name, value.toString())
            }
        }
        return values
    }

    /** Builds the entity by its no-argument constructor and sets the fields of the row's columns. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> toEntity(row: ContentValues, classType: Class<out T>): T {
        // Throws if the class has no no-argument constructor, and the query caller turns that into
        // a null result.
        val constructor = classType.getDeclaredConstructor().apply { isAccessible = true }
        val entity = constructor.newInstance() as Any
        for ((name, field) in columnFields(classType)) {
            // Columns missing from the row, including the NULL cells that QueryHelper leaves out,
            // keep the value the constructor set.
            if (!row.containsKey(name)) continue
            val value = row.get(name)
            val type = field.type
            field.set(
                entity, when {
                    // SQLite numbers arrive as Long or Double and are narrowed to the field type.
                    // For example, Long 1 into a Boolean field gives true, and Double 2.5 into a
                    // Float field gives 2.5f.
                    value is Number && (type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType) -> value.toInt()
                    value is Number && (type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType) -> value.toLong()
                    value is Number && (type == Short::class.javaPrimitiveType || type == Short::class.javaObjectType) -> value.toShort()
                    value is Number && (type == Byte::class.javaPrimitiveType || type == Byte::class.javaObjectType) -> value.toByte()
                    value is Number && (type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType) -> value.toFloat()
                    value is Number && (type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType) -> value.toDouble()
                    value is Number && (type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType) -> value.toLong() != 0L
                    // A String field takes any value as text, while other values, such as a
                    // ByteArray, are set unchanged, and Field.set throws on a type mismatch.
                    type == String::class.java -> value?.toString()
                    else -> value
                }
            )
        }
        return entity as T
    }

    companion object {
        /**
         * Column name treated as the row id by columnFields and toContentValues.
         */
        private const val ID = "_id"

        /**
         * Column fields per entity class, shared by all instances and filled from any thread
         * through getOrPut.
         */
        private val sColumnFields = ConcurrentHashMap<Class<*>, Map<String, Field>>()

        private val sExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Executors.newSingleThreadExecutor()
        }
    }

}
