/*
 * Holds the database name, schema version, entity classes, main-thread check flag and downgrade
 * callback. The extra constructor leaves mainIOCheck false.
 */
package com.oplus.nearx.database

class DatabaseConfig @JvmOverloads constructor(
    val dbName: String,
    val dbVersion: Int,
    val dbTableClasses: Array<Class<*>>,
    val mainIOCheck: Boolean = false,
    val callback: DatabaseCallback? = null
) {

    constructor(dbName: String, dbVersion: Int, dbTableClasses: Array<Class<*>>, callback: DatabaseCallback?) :
            this(dbName, dbVersion, dbTableClasses, false, callback)
}
