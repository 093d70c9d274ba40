/*
 * Hosts a COUIAnimateTextView in a Robolectric activity, starts a reveal with setAnimateText and
 * runs two seconds of main-looper time. It then checks the final text: the whole answer when it
 * ends in an emoji, and nothing when reset came first.
 */
package com.oplus.support.dmp.aiask.widget

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The AI ask card's answer text, revealed character by character as the card sets it. */
@RunWith(RobolectricTestRunner::class)
class COUIAnimateTextViewTest {

    private fun answerView(): COUIAnimateTextView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return COUIAnimateTextView(activity, null).also { activity.setContentView(it) }
    }

    @Test
    fun answerEndingInEmoji_isShownWhole() {
        val view = answerView()
        // The reveal steps over the emoji's first half, landing on its second half as the last char.
        val answer = "Enjoy! \uD83D\uDE00"

        view.setAnimateText(answer)
        // Runs every post due within 2 s on the paused main looper; the reveal has to finish in
        // that time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        assertEquals(answer, view.text.toString())
    }

    @Test
    fun resetDuringReveal_leavesTheTextEmpty() {
        val view = answerView()

        // A new question resets the card while the earlier answer is still being revealed.
        view.setAnimateText("The earlier answer, still being revealed")
        view.reset()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        assertEquals("", view.text.toString())
    }
}
