/*
 * Keeps a deep-thinking switch in private shared preferences and reports exposure and click events
 * for the deep-thinking switch card, the character-limit toast and the input card through
 * ConversationTrackerUtil. Each event gets a fresh ConversationAdditionalInfo filled from the
 * session and collection fields, which subclasses set, and some methods add input text, input type
 * or switch state to it. The switch is read at construction and again by resetSwitchState, and
 * written only when setDeepThinkingEnabled gets a new value.
 */
package com.oplus.aimemory.business.conversation.base

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.BaseViewModel
import com.oplus.aimemory.business.conversation.bean.ConversationAdditionalInfo
import com.oplus.aimemory.business.conversation.utils.ConversationTrackerUtil

open class ConversationCardTracker : BaseViewModel() {
    companion object {
        /**
         * A missing key reads as true, so the switch starts on.
         */
        private const val DEEP_THINKING_KEY = "deep-seek"
        /**
         * Shared by all instances and created when the companion first loads, so
         * AppContextHolder.context must be set before then.
         */
        private val conversationPrefs: SharedPreferences =
            AppContextHolder
                .context
                .getSharedPreferences("pref_conversation", Context.MODE_PRIVATE)
    }

    /**
     * Has no initializer because init reads it from preferences.
     */
    var isDeepThinkingEnabled: Boolean
        private set

    var sessionId: String = ""
        protected set
    protected var sessionType: String = ""
    var collectionId: String = ""
        protected set
    var collectionName: String = ""
        protected set
    var isReady: Boolean = false
        protected set
    protected val isDeepSeekEnabled: Boolean
        get() = isDeepThinkingEnabled
    var pendingText: String = ""

    init {
        isDeepThinkingEnabled = conversationPrefs.getBoolean(DEEP_THINKING_KEY, true)
    }

    /**
     * A new object per call lets callers add fields with apply without touching other events'
     * data.
     */
    fun buildAdditionalInfo(): ConversationAdditionalInfo =
        ConversationAdditionalInfo(
            sessionId = sessionId,
            sessionType = sessionType,
            collectionId = collectionId,
            collectionName = collectionName,
        )

    fun traceSwitchExposure(isCardIn: Boolean = true) {
        val resourceList = ConversationTrackerUtil.getItemResList("deepThinking")
        val extendInfo = buildAdditionalInfo()
        ConversationTrackerUtil.trackCardExposure("deepThinkingSwitchCard", isCardIn, resourceList, extendInfo)
    }

    /** Takes the stored switch again, as another page may have changed it. */
    fun resetSwitchState() {
        isDeepThinkingEnabled = conversationPrefs.getBoolean(DEEP_THINKING_KEY, true)
    }

    /** The input card shows again; onStop reported it gone. */
    fun resetInputState() {
        traceInputCardExposure(true)
    }

    /**
     * Writes only on change; commit = false makes the write asynchronous, while the field updates
     * at once. Returns true in every case.
     */
    open fun setDeepThinkingEnabled(enabled: Boolean): Boolean {
        if (isDeepThinkingEnabled != enabled) {
            isDeepThinkingEnabled = enabled
            conversationPrefs.edit(commit = false) { putBoolean(DEEP_THINKING_KEY, enabled) }
        }
        return true
    }

    fun traceSwitchClick(enable: Boolean) {
        val resourceList = ConversationTrackerUtil.getItemResList("deepThinking")
        // Same resource as the first list, but with resourceStatus "on" when enable is true and
        // "off" otherwise.
        val clickResources = ConversationTrackerUtil.getItemResList("deepThinking") {
            resourceStatus = if (enable) "on" else "off"
        }
        val extendInfo = buildAdditionalInfo()
        ConversationTrackerUtil.trackCardClick("deepThinkingSwitchCard", resourceList, clickResources, extendInfo)
    }

    fun traceCharacterLimitToastExposure(
        inputText: String,
        isCardIn: Boolean = true,
    ) {
        val resourceList = ConversationTrackerUtil.getItemResList("characterLimit")
        val extendInfo =
            buildAdditionalInfo().apply {
                this.inputText = inputText
            }
        ConversationTrackerUtil.trackCardExposure("characterLimitToastCard", isCardIn, resourceList, extendInfo)
    }

    fun traceInputSend(
        inputText: String,
        inputType: String,
    ) {
        val resourceList = ConversationTrackerUtil.getItemResList("send")
        val clickResources = ConversationTrackerUtil.getItemResList("send")
        val extendInfo =
            buildAdditionalInfo().apply {
                this.inputText = inputText
                this.inputType = inputType
                // Uses the in-memory switch, so a send after setDeepThinkingEnabled(false) reports
                // "off".
                this.deepThinkingSwitch = if (isDeepThinkingEnabled) "on" else "off"
            }
        ConversationTrackerUtil.trackCardClick("inputCard", resourceList, clickResources, extendInfo)
    }

    fun traceInputCardExposure(isCardIn: Boolean = true) {
        val resourceList = ConversationTrackerUtil.getItemResList("send")
        val extendInfo = buildAdditionalInfo()
        ConversationTrackerUtil.trackCardExposure("inputCard", isCardIn, resourceList, extendInfo)
    }
}
