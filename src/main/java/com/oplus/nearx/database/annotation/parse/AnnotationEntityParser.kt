/*
 * Builds SQLite schema statements from annotated entity classes. registerEntities must run first:
 * it records each @DbTable class with its table name, version and @DbColumn columns. getCreateSql,
 * getTableName and getUpgradeSql all read that record.
 */
package com.oplus.nearx.database.annotation.parse

import com.oplus.nearx.database.annotation.DbColumn
import com.oplus.nearx.database.annotation.DbTable

/**
 * Reads tables from @DbTable classes and their columns from @DbColumn fields. Every table gets an
 * "_id" integer primary key; upgrades create tables and add columns whose addedVersion is above
 * the old version.
 */
class AnnotationEntityParser : EntityParser {

    private class Column(val name: String, val type: String, val unique: Boolean, val addedVersion: Int)

    private class Table(val name: String, val addedVersion: Int, val columns: List<Column>)

    private val tables = LinkedHashMap<Class<*>, Table>()

    override fun registerEntities(dbEntityClasses: Array<Class<*>>) {
        for (clazz in dbEntityClasses) {
            // Classes without @DbTable are skipped, and only fields declared on the class itself
            // are read, not inherited ones.
            val table = clazz.getAnnotation(DbTable::class.java) ?: continue
            val columns = clazz.declaredFields.mapNotNull { field ->
                field.getAnnotation(DbColumn::class.java)?.let {
                    Column(
                        it.dbColumnName.ifEmpty { field.name },
                        sqlType(field.type),
                        it.isUnique,
                        it.addedVersion
                    )
                }
            }
            // An empty name falls back to the simple class name. Registering a class again
            // replaces its entry, and the LinkedHashMap keeps the first position, so statement
            // order is unchanged.
            tables[clazz] = Table(table.tableName.ifEmpty { clazz.simpleName }, table.addedVersion, columns)
        }
    }

    /**
     * Booleans and all integer kinds map to INTEGER, floats to REAL and byte arrays to BLOB.
     * Everything else, String included, maps to TEXT.
     */
    private fun sqlType(type: Class<*>): String = when (type) {
        Int::class.javaPrimitiveType, Int::class.javaObjectType,
        Long::class.javaPrimitiveType, Long::class.javaObjectType,
        Short::class.javaPrimitiveType, Short::class.javaObjectType,
        Byte::class.javaPrimitiveType, Byte::class.javaObjectType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> "INTEGER"
        Float::class.javaPrimitiveType, Float::class.javaObjectType,
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> "REAL"
        ByteArray::class.java -> "BLOB"
        else -> "TEXT"
    }

    private fun columnSql(column: Column) =
        "${column.name} ${column.type}" + if (column.unique) " UNIQUE" else ""

    /**
     * For example, table t with a unique String field name gives CREATE TABLE IF NOT EXISTS t (_id
     * INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE).
     */
    private fun createSql(table: Table) =
        "CREATE TABLE IF NOT EXISTS ${table.name} (_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                table.columns.joinToString("") { ", " + columnSql(it) } + ")"

    /**
     * Returns null rather than an empty array when no table is registered.
     */
    override fun getCreateSql(): Array<String>? =
        tables.values.map { createSql(it) }.toTypedArray().takeIf { it.isNotEmpty() }

    override fun getTableName(clazz: Class<*>): String =
        tables[clazz]?.name ?: throw IllegalArgumentException("$clazz is not a registered @DbTable entity")

    override fun getUpgradeSql(oldVersion: Int): Array<String>? {
        val sql = ArrayList<String>()
        for (table in tables.values) {
            // Going from version 2, a table added in 3 is created whole with all its columns. A
            // version-1 table with a column added in 3 gets ALTER TABLE ADD COLUMN instead.
            if (table.addedVersion > oldVersion) {
                sql.add(createSql(table))
            } else {
                table.columns.filter { it.addedVersion > oldVersion }
                    .forEach {
                        sql.add("ALTER TABLE ${table.name} ADD COLUMN ${it.name} ${it.type}")
                        // SQLite cannot add a UNIQUE column through ALTER TABLE, so uniqueness
                        // comes from a separate index named table_column.
                        if (it.unique) sql.add("CREATE UNIQUE INDEX IF NOT EXISTS ${table.name}_${it.name} ON ${table.name} (${it.name})")
                    }
            }
        }
        return sql.toTypedArray().takeIf { it.isNotEmpty() }
    }
}
