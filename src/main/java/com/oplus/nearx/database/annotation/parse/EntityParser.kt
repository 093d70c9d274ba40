/*
 * Maps registered entity classes to table names and supplies create and upgrade SQL.
 */
package com.oplus.nearx.database.annotation.parse

interface EntityParser {
    fun registerEntities(dbEntityClasses: Array<Class<*>> )

    fun getCreateSql(): Array<String>?
    fun getTableName(clazz: Class<*>): String

    fun getUpgradeSql(oldVersion: Int): Array<String>?
}
