/*
 * Drives a chat input bar for conversation fragments: a send icon that tracks whether text is
 * entered or a request is loading, a deep-thinking switch backed by the view model, and a looping
 * shader background. onPostViewCreated wires it in a fixed order: the onBeforeSetup hook, the
 * length limit, the first icon, a text watcher, the switch, the background, then the initData
 * hook. The lateinit views must be assigned before that method reads them, and onBeforeSetup is
 * the hook that runs first. onResume resets view-model state and resyncs the switch.
 */
package com.oplus.aimemory.business.conversation.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.viewbinding.ViewBinding
import com.garberex.appcompat.textview.COUITextView
import com.garberex.appcompat.tintimageview.COUITintImageView
import com.garberex.appcompat.utils.COUIDisplayUtil
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.BaseVMFragment
import com.oplus.aimemory.base.R.dimen
import com.oplus.aimemory.business.conversation.ConversationActivity
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.widget.AdjustHeightEditText
import com.oplus.aimemory.widget.ToastUtil
import com.oplus.vfxsdk.common.Animator
import com.oplus.vfxsdk.rsview.COERuntimeShaderView

open class BaseSearchBarFragment<VM, VB : ViewBinding> : BaseVMFragment<VM, VB>()
        where VM : ConversationCardTracker {

    // ============ Search Bar Views ============
    protected lateinit var searchBar: ViewGroup
    protected lateinit var searchImageView: COUITintImageView
    protected lateinit var chatText: AdjustHeightEditText
    protected lateinit var switchText: COUITextView
    protected lateinit var switchTextBg: View
    protected lateinit var searchBgAnim: COERuntimeShaderView

    /**
     * Holds the drawable id last shown on the send button; 0 matches none of them, so the first
     * updateSendIcon call always sets an image.
     */
    private var sendIconState: Int = 0
    /**
     * Unlimited until onPostViewCreated reads the resource, which happens before the text watcher
     * is attached.
     */
    private var maxLength: Int = Integer.MAX_VALUE

    // ============ Send Icon Logic ============

    private fun updateSendIcon(enable: Boolean) {
        // Loading is sticky: typing cannot replace it, only setSendIconLoading(false) leaves it.
        if (sendIconState == R.drawable.chat_send_icon_loading) return

        val targetRes = when {
            enable && sendIconState != R.drawable.chat_send_icon_todo -> {
                R.drawable.chat_send_icon_todo
            }

            !enable && sendIconState != R.drawable.chat_send_icon_default -> {
                R.drawable.chat_send_icon_default
            }

            else -> return
        }

        sendIconState = targetRes
        searchImageView.setImageResource(targetRes)
    }

    fun isSendIconLoading(): Boolean {
        return sendIconState == R.drawable.chat_send_icon_loading
    }

    protected fun setSendIconLoading(isStart: Boolean) {
        val target = if (isStart){
            R.drawable.chat_send_icon_loading
        } else {
             if ((chatText.text?.length ?: 0) > 0)
                 R.drawable.chat_send_icon_todo
             else
                 R.drawable.chat_send_icon_default
        }
        sendIconState = target
        searchImageView.setImageResource(target)
    }

    // ============ Switch Logic ============

    private fun onSwitchClick(view: View) {
        val current = viewModel.isDeepThinkingEnabled
        val newState = !current

        // The UI flips and the click is traced only when the view model accepts the new state; a
        // false result leaves the switch as it was.
        if (viewModel.setDeepThinkingEnabled(newState)) {
            viewModel.traceSwitchClick(newState)
            updateSwitchState(newState)
        }
    }

    // ============ Background Animation ============

    private fun setupSearchBackground() {
        val context = searchBgAnim.context
        // Window type 2 and above loads the middle-size asset; the name is a string resource
        // passed straight to loadAsset.
        val resId = if (COUIDisplayUtil.getWindowType(context) >= 2) {
            searchBgAnim.context.getString(R.string.conversation_bottom_middle_coz)
        } else {
            searchBgAnim.context.getString(R.string.conversation_bottom_coz)
        }

        searchBgAnim.loadAsset(resId, true, true)
        searchBgAnim.playAnimator("anim_search_name", Animator.AnimMode.LOOP)
    }


    // ============ Lifecycle ============

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onPostViewCreated() {
        // Send icon
        onBeforeSetup()
        maxLength = resources.getInteger(R.integer.search_bar_max_length)
        chatText.apply {
            // Sets the starting icon from any text already in the box; the elvis binds tighter
            // than >, so this reads (length ?: 0) > 0.
            updateSendIcon(text?.length ?: 0 > 0)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    (activity as? ConversationActivity)?.setInputText(s?.toString() ?: "")
                    val length = s?.length ?: 0
                    updateSendIcon(length > 0)
                    // At or past the limit a toast is shown and the full text is kept in the view
                    // model's pendingText.
                    if (length >= maxLength) {
                        ToastUtil.showLongResToast(R.string.reached_max_chars)
                        viewModel.pendingText = s.toString()
                    }
                    val parentView = searchBar
                    // True when the text, measured as one line, is wider than the field, so it
                    // wraps.
                    val lineCount = chatText.paint.measureText(chatText.text.toString()) > chatText.width
                    parentView.background.let { newBg ->
                        (newBg as? GradientDrawable)?.let { newBg ->
                            val newTargetBg = GradientDrawable().apply {
                                shape = newBg.shape
                                setColor(newBg.color)
                                cornerRadius = parentView.resources.getDimension(
                                    if (lineCount) {
                                        dimen._22dp
                                    } else {
                                        if ((chatText.text
                                                ?: "").contains("\n")
                                        ) dimen._22dp else dimen._100dp
                                    }
                                )
                            }
                            parentView.background = newTargetBg
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }

        // Switch text
        switchText.text = "R1·${getString(R.string.deep_seek)}"
        switchTextBg.setOnClickListener { view ->
            onSwitchClick(view)
        }

        setupSearchBackground()
        initData()
    }

    /**
     * Called last in onPostViewCreated, once the search bar is set up, to load the page's data.
     */
    protected open fun initData() {
    }

    protected open fun onBeforeSetup() {

    }

    override fun onResume() {
        super.onResume()
        // State is reset before updateSwitchState reads isDeepThinkingEnabled, so the switch shows
        // the value after the reset.
        viewModel.resetSwitchState()
        viewModel.resetInputState()
        updateSwitchState(viewModel.isDeepThinkingEnabled)
    }

    override fun onStop() {
        super.onStop()
        viewModel.traceSwitchExposure(false)
        viewModel.traceInputCardExposure(false)
    }

    fun hideKeyboard() {
        val inputMethodManager =
            AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The keyboard is hidden only when the input method reports active; the token comes from
        // whichever view in the activity has focus.
        if (inputMethodManager?.isActive == true) {
            val windowToken = activity?.currentFocus?.windowToken
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * Sets selection on both the label and its background, and swaps the text style to match.
     */
    private fun updateSwitchState(selected: Boolean) {
        switchText.isSelected = selected
        switchTextBg.isSelected = selected
        if (selected) {
            switchText.setTextAppearance(R.style.switch_text_style_selected)
        } else {
            switchText.setTextAppearance(R.style.switch_text_style)
        }
    }
}
