/*
 * Gives Gson the full List<String?>? type, which erasure would otherwise lose.
 */
package com.oplus.aimemory.business.search

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String?>?>()
