package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.db.bean.MemoryWithDetails

/**
 * 相同版本恢复时的类型，和DowngradeMemoryListType一样
 */
class SameVersionMemoryListType : TypeToken<List<MemoryWithDetails>>()
