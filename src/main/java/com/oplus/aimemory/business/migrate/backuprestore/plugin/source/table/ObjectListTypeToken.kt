package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken

/**
 * Gson type token that parses a JSON array into List<Any>.
 */
class ObjectListTypeToken : TypeToken<List<Any>>()
