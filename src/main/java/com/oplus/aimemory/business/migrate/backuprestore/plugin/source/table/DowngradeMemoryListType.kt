package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.db.bean.MemoryWithDetails

/**
 * 降级恢复时的类型
 */
class DowngradeMemoryListType : TypeToken<List<MemoryWithDetails>>()
