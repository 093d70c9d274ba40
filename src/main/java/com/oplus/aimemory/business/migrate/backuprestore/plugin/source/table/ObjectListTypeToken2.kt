/*
 * Gson TypeToken subclass that captures the generic type List<Any> for parsing.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken

class ObjectListTypeToken2 : TypeToken<List<Any>>()
