package com.oplus.aimemory.db.convert

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.db.table.Label

/**
 * 用于解析 List<Label> 类型的 Json 字符串
 */
class LabelListTypeTokenAlt : TypeToken<List<Label>>()
