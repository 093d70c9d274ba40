/*
 * Holds the options backends receive when loading a store, plus three shared default settings
 * built lazily on first access.
 */
package com.oplus.okvrw.base

data class KVSettings(
    val multiProcess: Boolean = false,
    val preload: Boolean = false,
    val migrate: KVType? = null
) {
    /**
     * A null migrate gives false, as does MMKV or either DataStore kind.
     */
    fun isSpMigrate(): Boolean = migrate?.isSP() ?: false
}

private val dataStoreSettingsLazy = lazy {
    KVSettings(multiProcess = true, preload = true, migrate = KVType.SHARED_PREFERENCES)
}
private val spSettingsLazy = lazy { KVSettings() }
private val mmkvSettingsLazy = lazy { KVSettings(multiProcess = true) }

val defaultDataStoreSettings: KVSettings
    get() = dataStoreSettingsLazy.value
val defaultSPSettings: KVSettings
    get() = spSettingsLazy.value
val defaultMMKVSettings: KVSettings
    get() = mmkvSettingsLazy.value
