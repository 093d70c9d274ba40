/*
 * An empty BRPluginService subclass, so all of its behavior comes from the backup SDK base class.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin

import com.oplus.backup.sdk.component.BRPluginService

class MemoryPluginSecureService : BRPluginService() {

}
