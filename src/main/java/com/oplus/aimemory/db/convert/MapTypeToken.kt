package com.oplus.aimemory.db.convert

import com.google.gson.reflect.TypeToken

/**
 * 用于解析 Map<String, Any> 类型的 TypeToken
 */
internal class MapTypeToken : TypeToken<Map<String, Any>>()
