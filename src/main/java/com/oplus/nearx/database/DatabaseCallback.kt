/*
 * onDowngrade is open with an empty body, so an owner overrides it only when it needs to handle a
 * downgrade.
 */
package com.oplus.nearx.database

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Lets the owner of a database handle a downgrade (a file of a newer version than the config's).
 */
abstract class DatabaseCallback {
    open fun onDowngrade(db: SupportSQLiteDatabase?, oldVersion: Int, newVersion: Int) {}
}
