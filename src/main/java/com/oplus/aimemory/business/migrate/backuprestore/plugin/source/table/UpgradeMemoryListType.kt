package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.db.bean.MemoryWithDetails

/**
 * 升级恢复时的类型
 */
class UpgradeMemoryListType : TypeToken<List<MemoryWithDetails>>()
