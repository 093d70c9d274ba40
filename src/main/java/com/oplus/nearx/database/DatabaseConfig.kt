package com.oplus.nearx.database

class DatabaseConfig @JvmOverloads constructor(
    val dbName: String,
    val dbVersion: Int,
    val dbTableClasses: Array<Class<*>>,
    val mainIOCheck: Boolean = false
) {


}
