package com.oplus.aimemory.agent.memorychat

import android.app.Application
import android.widget.TextView
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.intentrecognize.IntentRecognizeResult
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.markdown.MarkdownRendererFactory
import com.oplus.aimemory.markdown.enums.MarkwonStyle
import com.oplus.aimodel.standin.AiModelServer
import io.noties.markwon.core.spans.StrongEmphasisSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemoryChatAgentTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun chat_streamsTheModelsAnswer_whichRendersAsMarkdown() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        useModelServer(server.baseUrl)

        val answer = StringBuilder()
        val finished = CountDownLatch(1)
        val agent = MemoryChatAgent(context, object : MemoryChatCallback {
            override fun onError(code: Int, msg: String, extra: Any?) = finished.countDown()
            override fun onIntentRecognized(intentRecognizeResult: IntentRecognizeResult) {}
            override fun onChatResult(memoryChatResult: MemoryChatResult) {
                if (memoryChatResult.messageFinished) finished.countDown()
                else answer.append(memoryChatResult.choices?.firstOrNull()?.delta?.content ?: "")
            }
        })

        agent.startChatSession("s1", "when is my flight", null, false, "c1")

        assertTrue(finished.await(20, TimeUnit.SECONDS))
        assertEquals(listOf("/memory/chat"), server.requests)
        val spanned = MarkdownRendererFactory.createRenderer(TextView(context), MarkwonStyle.CONVERSATION)
            .toMarkdown(answer.toString())
        val bold = spanned.getSpans(0, spanned.length, StrongEmphasisSpan::class.java).single()
        assertEquals("when is my flight", spanned.subSequence(spanned.getSpanStart(bold), spanned.getSpanEnd(bold)).toString())
    }
}
