package com.oplus.aimemory.ability.ai.schedule.timexparser

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.os.Bundle
import com.oplus.aimemory.CallOnlyProvider
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TimexResolverTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own started server, stopped in
     * tearDown.
     */
    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    /** An AI-unit app whose schedule unit answers without a result. */
    class EmptyAiUnitService : CallOnlyProvider() {
        // The same Bundle is returned whatever method is asked, with only the two detect flags
        // set.
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle = Bundle().apply {
            putBoolean("ai::key::detect_status", true)
            putBoolean("ai::key::detect_available", true)
        }
    }

    @Test
    fun unitWithoutResult_givesNoTime() {
        val context = appContext()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.oplus.aiunit"
            applicationInfo = ApplicationInfo().apply { metaData = Bundle().apply { putInt("ai::meta::update_status", 1) } }
        })
        // Binding the provider to this authority lets calls for "com.oplus.aiunit.aiunit" reach
        // EmptyAiUnitService.
        Robolectric.buildContentProvider(EmptyAiUnitService::class.java).create(ProviderInfo().apply { authority = "com.oplus.aiunit.aiunit" })

        // (-1, -1) is what the resolver returns when no range is found. The current time is passed
        // as the reference moment.
        assertEquals(Pair(-1L, -1L), TimexResolver.resolveTimeRange("TimeX|2026-06-03|Date", System.currentTimeMillis()))
    }

    @Test
    fun timeEntity_getsItsTimeFromTheAiUnitsScheduleUnit(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        // the device's AI-unit app, telling in its meta-data that it answers detect queries
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.oplus.aiunit"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.oplus.aiunit"
                metaData = Bundle().apply { putInt("ai::meta::update_status", 1) }
            }
        })
        useModelServer(server.baseUrl)
        val repository = MemoryRepository.getInstance(context)
        val memory = Memory(dataSource = "test", _dataText = "Dentist appointment on 2026-06-03 at the clinic")
        repository.insertMemoryWithDetails(MemoryWithDetails(memory))

        MemoryScanWrapper.requestArrangeMemory(memory.memoryId, reason = "reanalyze_button")

        // The state is polled every 100 ms. withTimeout throws after 20 s, failing the test if
        // state 2 is never reached.
        withTimeout(20_000) { while (repository.getMemoryById(memory.memoryId)?.state != 2) delay(100) }
        // single fails if the memory has no time entity or more than one.
        val entity = repository.getMemoryWithDetails(memory.memoryId)!!.entities.single { it.type == "time" }
        assertEquals("2026-06-03", entity.content)
        // The expected timestamp is midnight of that date in the default time zone, as
        // SimpleDateFormat uses it without a set zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2026-06-03")!!.time, entity.timeStamp)
    }
}
