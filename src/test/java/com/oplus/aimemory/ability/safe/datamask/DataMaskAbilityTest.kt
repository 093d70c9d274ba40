/*
 * Masks a text holding a phone number, an email and an id number under a request id, then unmasks
 * it. The mapping from placeholders back to values is kept per request id, so unmasking under
 * another id returns the masked text untouched.
 */
package com.oplus.aimemory.ability.safe.datamask

import com.oplus.aimemory.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataMaskAbilityTest {

    @Test
    fun maskData_hidesPhoneEmailAndIdNumber_unmaskRestoresThem() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
        val ability = DataMaskAbility.getOrCreate()
        val text = "call 13812345678 or mail lilei88@example.com, id 110101200003071234, meet at noon"

        val masked = ability.maskData("q1", text, inputType = DataMaskAbility.InputType.TYPE_STRING)

        listOf("13812345678", "lilei88@example.com", "110101200003071234").forEach {
            assertFalse(masked, masked.contains(it))
        }
        // Each masked value becomes a tag of the form <i>word_digits</i>, so three values give at
        // least three matches.
        assertTrue(masked, Regex("<i>\\w+_\\d+</i>").findAll(masked).count() >= 3)
        assertTrue(masked.endsWith("meet at noon"))
        assertEquals(text, ability.unmask("q1", masked))
        // another request keeps its own values
        assertEquals(masked, ability.unmask("q2", masked))
    }

    @Test
    fun maskData_aValueInsideAnEarlierOne_isRestoredAsItself() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
        val ability = DataMaskAbility.getOrCreate()
        val text = "mail 13812345678@example.com or call 13812345678, meet at noon"

        val masked = ability.maskData("q3", text, inputType = DataMaskAbility.InputType.TYPE_STRING)

        // The phone number also sits inside the email. Both occurrences must vanish, and each must
        // come back exactly where it was.
        assertFalse(masked, masked.contains("13812345678"))
        assertEquals(text, ability.unmask("q3", masked))
    }
}
