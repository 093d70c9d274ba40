package com.oplus.nearx.database

import android.content.ContentValues
import com.calvatro.DbQueryParams

/**
 * Typed access to the tables of the registered entity classes: rows are read into and written from
 * the entities' @DbColumn fields (and their "_id" field).
 */
interface ITapDatabase {

    enum class InsertType {
        /** A row that breaks a UNIQUE column is skipped; its slot in the result is -1. */
        TYPE_INSERT_IGNORE_ON_CONFLICT,

        /** A row that breaks a UNIQUE column replaces the stored row. */
        TYPE_INSERT_REPLACE_ON_CONFLICT
    }

    /** Null when nothing matches or the query fails. */
    fun <T> query(queryParam: DbQueryParams, classType: Class<out T>): List<T>?

    /** Row ids of the inserted entities in list order, -1 for a skipped one; null on failure. */
    fun insert(entityList: List<Any>, insertType: InsertType): Array<Long?>?

    fun update(values: ContentValues, whereClause: String?, classType: Class<*>): Int

    fun delete(whereClause: String?, classType: Class<*>): Int

    fun count(classType: Class<*>, whereClause: String?): Int

    fun execSql(sql: String)
}
