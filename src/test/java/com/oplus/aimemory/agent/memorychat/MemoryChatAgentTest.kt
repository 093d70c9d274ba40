package com.oplus.aimemory.agent.memorychat

import android.app.Application
import android.net.NetworkCapabilities
import android.widget.TextView
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.intentrecognize.IntentRecognizeResult
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.foundation.aiclient.memoryclient.CloudEnvRouter
import com.oplus.aimemory.markdown.MarkdownRendererFactory
import com.oplus.aimemory.markdown.enums.MarkwonStyle
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimodel.standin.AiModelServer
import io.noties.markwon.core.spans.StrongEmphasisSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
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
        SpHelper.getPrefs(null).edit().putString(CloudEnvRouter.KEY_HOST, server.baseUrl).commit()
        DebugSwitches.saveAiClientEnv(2)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        NetworkUtil.refreshCapabilities(capabilities)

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
