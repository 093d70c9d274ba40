package com.oplus.aimemory.business.migrate.backuprestore.plugin

import com.oplus.backup.sdk.component.BRPluginService

/**
 * 小布记忆备份恢复自定义服务
 */


class MemoryPluginService : BRPluginService() {

}
