/*
 * Shows a bottom-sheet panel where the user types a name for a new memory collection. Typing
 * passes through a weighted-length filter, and a watcher keeps the complete menu item enabled only
 * while there is text. Tapping complete trims the text, checks the network and the minimum length,
 * then asks MemoryScanWrapper to check the name on an IO coroutine while a delayed waiting
 * animation plays. The check result either dismisses the panel and reports the name and a code
 * through onComplete, or shows a toast and re-enables the button. The shared companion status lets
 * dismissal remove a check task that is still queued.
 */
package com.oplus.aimemory.business.mainpage.widget

import android.animation.Animator
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.garberex.appcompat.edittext.COUICardMultiInputView
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.core.content.ContextCompat
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.data.CreateCollectionInputNameTrackData
import com.oplus.aimemory.business.mainpage.databinding.LayoutPanelCreateMemoryCollectionBinding
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.widget.ToastUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onComplete receives the trimmed name and a code: 0 for a plain success, or 2 when the check
 * failed with error code 2 or 1010.
 */
class CreateCollectionDialog(
    context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    theme: Int = R.style.detail_create_memory_collection_panel,
    private val onComplete: (String, Int) -> Unit,
) :
    COUIBottomSheetDialog(context, theme) {

    /**
     * Inflated on first access. The init block touches it first through setContentView.
     */
    val binding: LayoutPanelCreateMemoryCollectionBinding by lazy { inflateBinding(context) }
    /**
     * Delayed job that starts the waiting animation. It is cancelled on every outcome so the loop
     * never starts after a fast answer.
     */
    private var waitingJob: Job? = null

    init {
        setContentView(binding.root) //设置view
        // show() is called right after the content view is set, so every step below configures a
        // dialog that is already showing.
        show()

        setPanelBackground(ContextCompat.getDrawable(context, R.drawable.bg_create_memory_collection_panel))
        setupInputBackground(binding, lifecycleScope)
        setupToolbar()
        bindInputWatchers()
        disableDragging()
        autoShowKeyboard(window, binding.root, binding.inputView.id)

        setOnDismissListener { cleanupOnDismiss() }
    }

    /**
     * 自动显示键盘
     * 传入的editTest，不需要focusable，不需要主动弹出键盘
     */
    private fun autoShowKeyboard(window: Window?, rootView: View?, editTextResId: Int?) {
        // ADJUST_PAN keeps the panel in place and pans the window instead of resizing it when the
        // keyboard opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        if (rootView == null) {
            AiMemoryLog.w("AlertDialog.ext", "rootView == null")
            return
        }
        if (editTextResId == null) {
            AiMemoryLog.w("AlertDialog.ext", "editTextResId == null")
            return
        }
        // Failures here are only logged, so a failed lookup or focus never stops the dialog from
        // opening.
        runCatching {
            val editText = rootView.findViewById<View>(editTextResId)
            when (editText) {
                is EditText -> focusEditText(editText)
                is COUIInputView -> focusEditText(editText.editText)
                is COUICardMultiInputView -> focusEditText(editText.editText)
            }
            // Forces the keyboard open once focus has been requested, so the user does not need to
            // tap the field.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }.onFailure {
            AiMemoryLog.w("AlertDialog.ext", "autoShowKeyboard: ${it.message}")
        }
    }

    private fun focusEditText(editText: EditText) {
        editText.isFocusable = true
        editText.requestFocus()
    }

    /**
     * Stops the sheet from being dragged and collapses the inherited drag handle layout to zero
     * height and zero top margin, so no handle takes up space.
     */
    private fun disableDragging() {
        behavior.isDraggable = false
        dragableLinearLayout.drawLayout.layoutParams =
            (dragableLinearLayout.drawLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = 0
                topMargin = 0
            }
    }

    private fun setupToolbar() {
        val listener = createMenuClickListener(context, lifecycleScope, binding)
        // 将监听器设置到menu项目
        binding.toolbar.menu.findItem(R.id.action_cancel).setOnMenuItemClickListener(listener)
        binding.toolbar.menu.findItem(R.id.action_complete).setOnMenuItemClickListener(listener)
        binding.toolbar.title = binding.toolbar.context.getString(R.string.dialog_create_collect_title)

        // At construction the field is normally empty, so complete starts disabled.
        setCompleteEnabled(binding.toolbar, getInputText().isNotEmpty())
        binding.inputView.isFocusable = true
    }

    /**
     * 延时500ms后在主线程播放等待动画
     */
    private fun startWaitingJob(loadingView: LottieAnimationView, scope: LifecycleCoroutineScope): Job {
        // Nothing plays if the job is cancelled within 500 ms, so fast replies never show the
        // waiting loop. The animation itself must run on Main, hence the switch.
        return scope.launch(Dispatchers.IO) {
            delay(500)
            withContext(Dispatchers.Main) {
                playWaitingAnimation(loadingView)
            }
        }
    }

    private fun setupInputBackground(
        viewBinding: LayoutPanelCreateMemoryCollectionBinding,
        lifecycleScope: LifecycleCoroutineScope,
    ) {
        viewBinding.inputBackground.startCozBg(
            lifecycleScope,
            "bg_edit_collection_dialog.coz",
            "bg_edit_collection_dialog_dark.coz",
            "bg_create_collection_dialog",
            500L,
        )
    }

    /**
     * 清理资源
     */
    private fun cleanupOnDismiss() {
        // Removes a pending name check only if one is in progress, then stops the delayed
        // animation.
        cancelScanTask()
        waitingJob?.cancel()
    }

    /**
     * Returns null when the whole input fits, which tells the InputFilter to keep the source as
     * typed. Otherwise it returns the longest prefix that fits; that prefix is empty if nothing
     * fits. Example: current weighted length 22 and input "中a". "中" makes 24 and is kept. "a"
     * would make 25, so a toast is shown and "中" is returned.
     */
    private fun clipToLimit(context: Context, current: String, input: String): String? {
        val maxWeightedLength = 24
        val currentWeighted = countWeightedLength(current)

        var accepted = ""
        for (ch in input) {
            val s = ch.toString()
            if (countWeightedLength(accepted + s) + currentWeighted <= maxWeightedLength) {
                accepted += s
            } else { //超出时，不处理后面的内容，只进行toast提示
                val toastStr = context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_count_limit)
                ToastUtil.showShortToast(toastStr)
                break
            }
        }
        // Characters are appended one at a time, so equal lengths mean nothing was dropped.
        if (accepted.length >= input.length) return null //没有超出
        return accepted
    }

    private fun cancelScanTask() {
        // status is shared by every instance because it lives in the companion object. The task is
        // looked up by the entrance string used for MemoryScanWrapper.requestCheckCollectionName.
        when (status) {
            CreateStatus.NOT_CREATED -> {}
            CreateStatus.CHECKING_INPUT -> {
                SingleThreadTaskManager.findTask {
                    it.entrance == "MemoryScanWrapper.requestCheckCollectionName"
                }?.let {
                    SingleThreadTaskManager.removeTask(it)
                }
            }
            CreateStatus.DONE -> {}
        }
    }

    /**
     * 创建菜单点击监听器
     * @param context 上下文，用于显示Toast
     */
    private fun createMenuClickListener(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        binding: LayoutPanelCreateMemoryCollectionBinding,
    ): MenuItem.OnMenuItemClickListener {
        // The listener always returns true, so both menu items are treated as consumed.
        return MenuItem.OnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_cancel -> {
                    MainPageTrackUtil.trackCollectionTextClick(binding.inputView.text.toString(), CreateCollectionInputNameTrackData.createCancelData())
                    dismiss()
                }
                R.id.action_complete -> {
                    val editable = binding.inputView.text
                    AiMemoryLog.i("CreateCollectionDialog", "complete input = $editable")
                    if (editable == null) return@OnMenuItemClickListener true

                    // The button is disabled before any work so repeated taps do not start a
                    // second check.
                    setCompleteEnabled(binding.toolbar, false)
                    waitingJob = startWaitingJob(binding.loadingIcon, lifecycleScope)

                    val input = editable.toString()
                    val (cursorPosition, trimmedText) = trimInputAndCursor(binding.inputView, input)
                    // The trimmed text is written back only when trimming removed something. The
                    // cursor is moved to the matching position.
                    applyTrimmedText(binding.inputView, trimmedText, cursorPosition)

                    AiMemoryLog.i("CreateCollectionDialog", "complete text after trim = $trimmedText")
                    MainPageTrackUtil.trackCollectionTextClick(trimmedText, CreateCollectionInputNameTrackData.createCompleteData())

                    // If local validation fails, the animation is stopped by the done segment, the
                    // button is re-enabled and the delayed job is cancelled.
                    if (!validateInput(context, trimmedText)) {
                        playDoneAnimation(binding.loadingIcon)
                        setCompleteEnabled(binding.toolbar, true)
                        waitingJob?.cancel()
                        return@OnMenuItemClickListener true
                    }
                    startScanInput(
                        lifecycleScope,
                        trimmedText,
                        onSuccess = {
                            onScanSuccess(trimmedText, 0)
                        },
                        onError = { errorCode ->
                            onScanError(trimmedText, errorCode, context)
                        },
                    )
                }
            }
            true
        }
    }

    private fun startScanInput(
        scope: LifecycleCoroutineScope,
        text: String,
        onSuccess: () -> Unit,
        onError: (Int) -> Unit,
    ) {
        // Set before launching so a dismissal during the check finds and removes the queued task.
        status = CreateStatus.CHECKING_INPUT
        scope.launch(Dispatchers.IO) {
            MemoryScanWrapper.requestCheckCollectionName(
                collectionName = text,
                isTitleCheck = true,
                callback = object : ResultCallback<Boolean> {
                    override fun onError(code: Int, msg: String?, extra: Any?) {
                        AiMemoryLog.i("CreateCollectionDialog", "onError, code=$code, msg=$msg, extra=$extra")
                        status = CreateStatus.DONE
                        // An onError with code 0 is handled the same way as onSuccess.
                        if (code == 0) {
                            onSuccess()
                        } else {
                            onError(code)
                        }
                    }

                    override fun onSuccess(data: Boolean?) {
                        AiMemoryLog.i("CreateCollectionDialog", "onSuccess, data=$data")
                        status = CreateStatus.DONE
                        // The Boolean payload is only logged. Any onSuccess counts as an accepted
                        // name.
                        onSuccess()
                    }
                },
            )
        }
    }

    /**
     * The network is checked before the length. Example: "a" weighs 1 and is rejected, while a
     * single CJK character weighs 2 and passes.
     */
    private fun validateInput(context: Context, text: String): Boolean {
        if (!NetworkUtil.isValidated) {
            val toastMsg = context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_internet_speed_limit)
            ToastUtil.showShortToast(toastMsg)
            MainPageTrackUtil.trackToastExposure(toastMsg)
            return false
        }
        if (countWeightedLength(text) < 2) { //太少时，提示
            val toastMsg = context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_meaning_invalid_limit)
            ToastUtil.showShortToast(toastMsg)
            MainPageTrackUtil.trackToastExposure(toastMsg)
            return false
        }
        return true
    }

    private fun setCompleteEnabled(toolbar: COUIToolbar, enable: Boolean) {
        // Null-safe, so it does nothing when the menu or item is absent.
        toolbar.menu?.findItem(R.id.action_complete)?.isEnabled = enable
    }

    private fun onScanError(text: String, errorCode: Int?, context: Context) {
        AiMemoryLog.e("CreateCollectionDialog", "onScanError: $text, $errorCode")
        // The delayed job is cancelled first so the waiting loop cannot start after the error UI
        // is shown.
        waitingJob?.cancel()

        //首先界面展示在主线程
        AppCoroutineScope.launch(Dispatchers.Main) {
            setCompleteEnabled(binding.toolbar, true)
            playDoneAnimation(binding.loadingIcon)

            // These two codes take the success path with code 2: the panel is dismissed and
            // onComplete is called.
            if (errorCode == 2 ||
                errorCode == 1010
            ) {
                dismiss()
                onScanSuccess(text, 2)
            } else {
                // Codes -3, 1012 and 1 each map to a specific toast. Any other code, including
                // null, falls back to the network message.
                val errorStr = when (errorCode) {
                    -3 -> context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_name_limit)
                    1012 -> context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_internet_speed_limit)
                    1 -> context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_meaning_invalid_limit)
                    else -> context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_internet_speed_limit)
                }
                MainPageTrackUtil.trackToastExposure(errorStr, errorCode)
                ToastUtil.showShortToast(errorStr)
            }
        }
    }

    /**
     * UI work is posted to Main on AppCoroutineScope, so callbacks from any thread can reach it.
     * onComplete runs 50 ms after dismissal.
     */
    private fun onScanSuccess(text: String, errorCode: Int) {
        waitingJob?.cancel()
        AppCoroutineScope.launch(Dispatchers.Main) {
            setCompleteEnabled(binding.toolbar, true)
            playDoneAnimation(binding.loadingIcon)
            dismiss()
            delay(50) //停留片刻
            onComplete(text, errorCode)
        }
    }

    /**
     * 播放完成动画
     */
    private fun playDoneAnimation(loadingView: LottieAnimationView) {
        //移除旧的监听器
        loadingView.removeAllAnimatorListeners()
        // Removing listeners first stops the waiting listener from restarting the 15–90 loop when
        // this 91–105 segment ends.
        loadingView.setMinAndMaxFrame(91, 105)
        loadingView.repeatCount = 0
        loadingView.playAnimation()
    }

    /**
     * 播放等待动画：先播0->14，结束后15->90循环
     */
    private fun playWaitingAnimation(loadingView: LottieAnimationView) {
        // Cancels any running segment so the intro starts from frame 0.
        loadingView.cancelAnimation()
        loadingView.setMinAndMaxFrame(0, 14)
        loadingView.repeatCount = 0
        loadingView.playAnimation()
        // The listener is added after playAnimation, and only its end callback is used to switch
        // into the endless loop.
        loadingView.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    loadingView.setMinAndMaxFrame(15, 90)
                    loadingView.repeatCount = LottieDrawable.INFINITE
                    loadingView.playAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            },
        )
    }

    private fun isCjkChar(c: Char): Boolean {
        // Covers code points 0x4E00 to 0x9FFF, since until excludes 0xA000.
        return c.code in 0x4E00 until 0xA000
    }

    /**
     * 汉字字符计2，其他字符计1
     */
    private fun countWeightedLength(text: String): Int {
        // Example: "ab中" gives 1 + 1 + 2 = 4.
        return text.count { isCjkChar(it) } * 2 + text.count { c -> !isCjkChar(c) }
    }

    /**
     * 计算去除首尾空格后的文本及对应的新光标位置，不修改输入框内容
     */
    private fun trimInputAndCursor(textView: EditText, input: String): Pair<Int?, String> {
        // Only selectionStart is used, so a selection is treated as a cursor at its start.
        val cursorPosition = textView.selectionStart
        AiMemoryLog.i("CreateCollectionDialog", "getCursorAndTrimmedText input = $input")
        val trimmedText = input.trim().toString()

        // A null cursor tells applyTrimmedText to leave the field untouched.
        if (trimmedText.length == input.length) {
            return null to input
        }

        val leadingSpaces = input.length - input.trimStart().toString().length
        val trailingSpaces = input.length - input.trimEnd().toString().length

        // Example: input "  ab " with the cursor at 3 has 2 leading and 1 trailing space. Since 3
        // < 2 and 3 >= 4 are both false, the new cursor is 3 - 2 = 1 in "ab".
        val newCursorPosition = when {
            // 光标在左侧空格区域，移到开始
            cursorPosition < leadingSpaces -> 0

            // 光标在原右侧空格区域的起点，移到末尾
            cursorPosition >= input.length - trailingSpaces -> trimmedText.length

            // 光标在原文本中间部分，调整到新文本的对应位置
            else -> cursorPosition - leadingSpaces
        }
        AiMemoryLog.i("CreateCollectionDialog", "getCursorAndTrimmedText, cursorPosition = $cursorPosition, newCursorPosition=$newCursorPosition, leadingSpaces=$leadingSpaces, trailingSpaces=$trailingSpaces")
        return newCursorPosition to trimmedText
    }

    private fun applyTrimmedText(textView: EditText, text: String, cursor: Int?) {
        if (cursor == null) return
        // setText runs through the input filter and fires afterTextChanged, which sets the
        // complete item's enabled state again from whether the text is empty.
        textView.setText(text) // 先同步设置文本
        textView.setSelection(cursor)
    }

    private fun inflateBinding(context: Context) =
        LayoutPanelCreateMemoryCollectionBinding.inflate(LayoutInflater.from(context))

    private fun bindInputWatchers() {
        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Called on every edit, including programmatic setText, and toggles complete by
            // emptiness only.
            override fun afterTextChanged(p0: Editable?) {
                if (p0 == null) {
                    setCompleteEnabled(binding.toolbar, false)
                    return
                }
                val text = p0.toString()
                setCompleteEnabled(binding.toolbar, text.isNotEmpty()) //菜单栏按钮可用不可用，恢复
            }
        })

        /**
         * 限制输入内容，加权长度超过24时截断并提示
         */
        binding.inputView.filters = arrayOf(
            object : InputFilter {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned,
                    dstart: Int,
                    dend: Int,
                ): CharSequence? {
                    val destStr = dest.toString()
                    // The replaced range is removed before measuring, so overwriting a selection
                    // frees its weight. Example: dest "abc" with range 1–3 leaves "a".
                    val current = if (dend > dstart) destStr.removeRange(dstart, dend) else destStr
                    return clipToLimit(context, current, source.toString())
                }
            },
        )
    }

    /**
     * Goes through the same filter, so text over the weighted limit is clipped with a toast.
     */
    fun setInputText(text: String) {
        binding.inputView.setText(text)
    }

    fun getInputText(): String {
        return binding.inputView.text.toString()
    }

    /**
     * NOT_CREATED and DONE need no cleanup. Only CHECKING_INPUT has a queued task to remove.
     */
    enum class CreateStatus {
        NOT_CREATED,
        CHECKING_INPUT,
        DONE,
    }

    companion object {
        var status: CreateStatus = CreateStatus.NOT_CREATED
    }
}
