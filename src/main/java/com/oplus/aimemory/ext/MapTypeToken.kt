/*
 * Subclass capturing Map<String, Any> so Gson sees the generic type.
 */
package com.oplus.aimemory.ext

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
