/*
 * Subclass capturing List<Any> so Gson sees the full generic type.
 */
package com.oplus.aimemory.ext

import com.google.gson.reflect.TypeToken

class ListTypeToken : TypeToken<List<Any>>()
