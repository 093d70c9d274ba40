/*
 * Storage for one config's data, plus a default factory that picks the implementation from
 * ConfigTrace.configType. Type 1 and any unknown type go to EntityDBProvider, 2 goes to
 * FileConfigStore and 3 goes to TapManifestLoader. Every call builds a new storage object.
 */
package com.oplus.nearx.cloudconfig.api

import android.content.Context
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.impl.EntityDBProvider
import com.oplus.nearx.cloudconfig.impl.FileConfigStore
import com.oplus.nearx.cloudconfig.impl.TapManifestLoader

interface ConfigStorage<T> {

    fun updateConfig(configId:String, version:Int, moduleName:String)

    interface StorageFactory<T> {
        fun createStorage(
            context: android.content.Context,
            configTrace: ConfigTrace
        ):ConfigStorage<T>?
    }

    companion object {
        val factory: StorageFactory<Any> = object : StorageFactory<Any> {
            override fun createStorage(
                context: Context,
                configTrace: ConfigTrace
            ): ConfigStorage<Any>? {
                var confgDb:ConfigStorage<Any>? = null
                // 按配置类型选择存储实现，未知类型使用数据库存储
                when(configTrace.configType){
                    1 -> {
                        confgDb = EntityDBProvider(context, configTrace) as ConfigStorage<Any>
                    }
                    2 -> {
                        confgDb = FileConfigStore(configTrace) as ConfigStorage<Any>
                    }
                    3 -> {
                        confgDb = TapManifestLoader(configTrace) as ConfigStorage<Any>
                    }
                    else -> {
                        confgDb = EntityDBProvider(context, configTrace) as ConfigStorage<Any>
                    }
                }
                // The interface allows null here, but this factory never returns null because
                // every branch assigns a store.
                return confgDb
            }
        }
    }

}
