/*
 * Checks that DictReaderFactory returns the term dictionary of the config it is given, even after
 * another dictionary's cache was written. termDict writes a one-word file under filesDir/dicts and
 * builds a DictConfig for it. The test loads fruit, writes its cache, waits for a _cache.cache
 * file in cacheDir, then loads vegetable and expects only banana.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.manager

import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.db.appContext
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.common.dict.DictConfig
import com.oplus.dmp.sdk.common.log.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DictReaderFactoryTest {

    private fun termDict(name: String, terms: String): DictConfig {
        val folder = File(appContext().filesDir, "dicts").apply { mkdirs() }
        File(folder, "$name.txt").writeText(terms)
        return DictConfig.Builder().setDictName(name).setDictFileName("$name.txt")
            .setDictFileFolderPath(folder.absolutePath).build()
    }

    @Test
    fun termDict_ofASecondConfig_isThatConfigsDict() {
        // The global context and Logger are set before the factory is first used.
        GlobalContext.setContext(appContext())
        Logger.init(false)
        val factory = DictReaderFactory()
        val fruit = factory.getSimpleTermDict(termDict("fruit", "apple\n"))
        factory.writeCache(fruit, null)
        // The cache file appears only after the write completes, so the test polls for it before
        // loading the second dictionary.
        waitUntil { appContext().cacheDir.listFiles().orEmpty().any { it.name.endsWith("_cache.cache") } }

        // The result must hold banana alone; apple from the cached fruit dictionary must not
        // appear.
        assertEquals(setOf("banana"), factory.getSimpleTermDict(termDict("vegetable", "banana\n")).termDict)
    }
}
