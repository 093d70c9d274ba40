package com.oplus.support.dmp.aiask.work

import android.animation.Animator
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.anima.AIAnimaPlayer
import com.oplus.support.dmp.aiask.anima.SimpleAnimaScene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

/** The AI ask card's work sessions: its animation player's one-at-a-time scenes and the thumbnail pool. */
@RunWith(RobolectricTestRunner::class)
class WorkSessionTest {

    @Before
    fun setUp() {
        // The search engine SDK's logger, which the app sets up when it connects to the engine.
        Logger.init(false)
    }

    @Test
    fun cancellingAWaitingScene_keepsTheNextSceneWaiting() {
        val player = AIAnimaPlayer()
        val played = mutableListOf<String>()
        var endFirst: ((Animator?) -> Unit)? = null
        fun scene(name: String) = object : SimpleAnimaScene(false, true, name, null) {
            // The scene keeps playing until its end is called.
            override fun playAnimator(onCompleted: (Animator?) -> Unit) {
                played.add(name)
                if (endFirst == null) endFirst = onCompleted
            }
        }

        player.play(scene("first"))
        player.play(scene("second"))
        player.cancel("second")
        player.play(scene("third"))
        assertEquals(listOf("first"), played)

        endFirst!!(null)
        assertEquals(listOf("first", "third"), played)
    }

    @Test
    fun thumbnailJobsThatThrow_doNotStallTheSession() {
        // Built as ThumbnailManager builds it; more failing jobs than its largest limit.
        val session = WorkSession("ThumbnailManager", runOrder = 1)
        val ignored = object : ProductListener<String> {
            override fun onProduct(product: String) {}
        }
        repeat(8) {
            session.submit(object : WorkJob<String> {
                override fun execute(onCompleted: (String?) -> Unit) = throw IllegalStateException("decode failed")
            }, ignored)
        }
        val ran = AtomicBoolean(false)
        session.submit(object : WorkJob<String> {
            override fun execute(onCompleted: (String?) -> Unit) = onCompleted("thumbnail")
        }, object : ProductListener<String> {
            override fun onProduct(product: String) = ran.set(true)
        })

        assertTrue(waitUntil { ran.get() })
    }
}
