/*
 * Checks that GsonHelper.from without a type reads JSON into plain lists and maps, with the number
 * 2 returned as the double 2.0.
 */
package com.oplus.dmp.sdk.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GsonHelperTest {

    @Test
    fun fromWithoutType_readsPlainJsonValues() {
        val list: List<*> = GsonHelper.from("[{\"title\":\"Flight\",\"scores\":2}]")

        assertEquals(listOf(mapOf("title" to "Flight", "scores" to 2.0)), list)
    }
}
