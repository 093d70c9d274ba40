/*
 * Gson type token that keeps the generic type List<Label> available at runtime.
 */
package com.oplus.aimemory.db.convert

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.db.table.Label

class LabelListTypeToken : TypeToken<List<Label>>()
