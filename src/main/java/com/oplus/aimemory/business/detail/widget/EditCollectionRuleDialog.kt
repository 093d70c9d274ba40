/*
 * Bottom-sheet dialog for editing a collection's rule text: it prefills the input from
 * collection.third, limits it to 80 weighted units (CJK characters count 2) and, on confirm,
 * checks it locally and then through MemoryScanWrapper.requestCheckCollectionName. The result
 * reaches onComplete with change type 0, or 2 for error codes 2 and 1010. waitingJob delays the
 * loading animation by 500 ms so quick answers never show it. The companion-level createStatus
 * records an in-flight check so that dismissing the dialog can remove the queued task. Every
 * result path cancels waitingJob and ends the Lottie loader with its closing segment.
 */
package com.oplus.aimemory.business.detail.widget

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.edittext.COUICardMultiInputView
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.EditCollectionDialogBinding
import com.oplus.aimemory.business.detail.model.CancelButton
import com.oplus.aimemory.business.detail.model.FinishButton
import com.oplus.aimemory.business.detail.utils.CollectionDetailTrackUtils
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.widget.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditCollectionRuleDialog(
    context: Context,
    private val lifecycleScope: CoroutineScope,
    private val collection: Triple<String, String, String>,
    themeResId: Int = R.style.detail_edit_memory_collection_panel,
    private val onComplete: (String, Int?) -> Unit,
) : COUIBottomSheetDialog(context, themeResId) {

    /**
     * Inflated on first access, which is the setContentView call in init; every later use shares
     * this one instance.
     */
    private val binding by lazy {
        EditCollectionDialogBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Delayed starter for the loading animation; cancelling it within the 500 ms keeps the loader
     * from ever appearing.
     */
    private var waitingJob: Job? = null

    /**
     * The view is set before show() and the panel tweaks. autoShowKeyboard runs last because it
     * finds inputView by id inside binding.root. Dismissal in any way (cancel, success or back)
     * goes through cancelScan.
     */
    init {
        setContentView(binding.root)
        show()
        setPanelBackground(ContextCompat.getDrawable(context, R.drawable.bg_edit_collection_panel))
        binding.inputBackground.startCozBg(lifecycleScope, "bg_edit_collection_dialog.coz", "bg_edit_collection_dialog_dark.coz", "bg_edit_collection_dialog", 500)
        setupToolbar()
        setupInputView()
        adjustPanelLayout()
        this.autoShowKeyboard(window, binding.root, binding.inputView.id)
        setOnDismissListener {
            cancelScan()
        }
    }

    private fun setupToolbar() {
        // One listener serves both menu items and always returns true, so the click is consumed
        // even when the text is null and nothing happens.
        val listener = MenuItem.OnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_cancel -> {
                    trackCancelClick()
                    dismiss()
                }

                R.id.action_complete -> {
                    val editable = binding.inputView.text
                    AiMemoryLog.info(TAG, "complete input = $editable")
                    editable?.let { input ->
                        val text = input.toString()
                        trackCompleteClick(text)
                        AiMemoryLog.info(TAG, "complete text after trim = $text")
                        // Confirm stays disabled while the check runs, to block duplicate
                        // submissions; the error paths turn it back on.
                        binding.toolbar.setConfirmEnabled(false)
                        // Launched before validation, so a failed local check must cancel it, as
                        // done below, or the loader would start 500 ms later.
                        waitingJob = lifecycleScope.launch(Dispatchers.IO) {
                            delay(500)
                            withContext(Dispatchers.Main) {
                                binding.loadingIcon.playLoadingAnimation()
                            }
                        }

                        if (!validateInput(context, text)) {
                            binding.loadingIcon.playErrorAnimation()
                            binding.toolbar.setConfirmEnabled(true)
                            waitingJob?.cancel()
                            return@OnMenuItemClickListener true
                        }
                        // A confirmed name calls onScanSuccess with change type 0; any error code
                        // goes to onScanError.
                        startScanInput(lifecycleScope,
                            input = text,
                            successAction = {
                                onScanSuccess(
                                    collection = text,
                                    changeType = 0,
                                )
                            },
                            errorAction = { code ->
                                onScanError(text, code, context)
                            }
                        )
                    }
                }
            }
            true
        }
        binding.toolbar.apply {
            menu.findItem(R.id.action_cancel).setOnMenuItemClickListener(listener)
            menu.findItem(R.id.action_complete).setOnMenuItemClickListener(listener)
            title = context.getString(R.string.menu_collect_recommend_adjust_collections_rules)
        }
        // Runs before the prefill below. The text watcher and the length filter are only added
        // later in setupInputView, so the collection.third text passes through neither of them.
        binding.toolbar.updateConfirmButton(binding.inputView.text.toString())
        binding.inputView.apply {
            isFocusable = true
            setText(collection.third)
        }
    }

    private fun trackCancelClick() {
        CollectionDetailTrackUtils.trackButtonClick(
            cardId = "adjustRuleCard",
            btn = listOf(
                CancelButton(
                com.oplus.aimemory.commonres.R.string.action_cancel
            )),
            collectionId = collection.first,
            collectionName = collection.second
        )
    }

    private fun trackCompleteClick(input: String) {
        CollectionDetailTrackUtils.trackButtonClick(
            cardId = "adjustRuleCard",
            btn = listOf(
                FinishButton(
                    com.oplus.aimemory.commonres.R.string.action_complete,
                    true
                )
            ),
            collectionId = collection.first,
            collectionName = collection.second,
            input = input,
        )
    }

    private fun COUIToolbar.updateConfirmButton(text: String?) {
        // Null or empty text disables confirm; any other text, even whitespace only, enables it.
        setConfirmEnabled(text != null && text.isNotEmpty())
    }

    private fun COUIToolbar.setConfirmEnabled(enabled: Boolean) {
        // When the toolbar has no menu yet, this does nothing.
        menu?.findItem(R.id.action_complete)?.isEnabled = enabled
    }

    private fun setupInputView() {
        binding.inputView.apply {
            // Line count is unbounded; length is capped only by the weighted filter below.
            maxLines = Int.MAX_VALUE
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // A null editable is treated like empty text and disables confirm.
                    if (editable == null) {
                        binding.toolbar.setConfirmEnabled(false)
                        return
                    }
                    val text = editable.toString()
                    binding.toolbar.updateConfirmButton(text)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            // This assignment replaces any existing filters, leaving only the weighted-length cap.
            filters = arrayOf(
                InputFilter { source, start, end, dest, dstart, dend ->
                    // Text that stays after the replaced range is removed
                    val current = dest.toString()
                    // Removes the range being replaced so that it does not count against the
                    // limit, e.g. dest "abcdef", dstart 2, dend 4 leaves "abef".
                    val remaining = if (dend > dstart) current.removeRange(dstart, dend) else current
                    truncateInput(context, remaining, source.toString())
                }
            )
        }
    }

    /**
     * Keeps the longest prefix of the inserted text that fits in 80 weighted units alongside
     * current. Example: current weighs 78 and the input is "中a"; "中" gives 80 and fits, while "中a"
     * gives 81, so a toast is shown and "中" is returned. Returns null when everything fits, which
     * makes the InputFilter accept the source unchanged.
     */
    private fun truncateInput(context: Context, current: String, input: String): String? {
        val currentLen = current.countWeightedLength()
        var res = ""
        for (i in input.indices) {
            val next = input[i].toString()
            if ((res + next).countWeightedLength() + currentLen > 80) {
                ToastUtil.showShortToast(
                    context.getString(
                        com.oplus.aimemory.commonres.R.string.toast_create_collect_count_limit
                    )
                )
                // Stops at the first character that overflows, so the toast appears at most once
                // per edit.
                break
            }
            res += next
        }
        return if (res.length < input.length) res else null
    }

    companion object {
        private const val TAG = "EditCollectionRuleDialog"
        /**
         * Held in the companion, so all instances of the dialog share one status; the setter only
         * stores the value.
         */
        internal var createStatus: CreateStatus = CreateStatus.NOT_CREATED // 输入状态
            set(value) {
                field = value
            }

        /**
         * 计算加权长度：中文字符 = 2，英文等 = 1
         */
        private fun String.countWeightedLength(): Int {
            var zhCount = 0
            for (i in indices) {
                if (this[i].isCjkChar()) zhCount++
            }
            // Example: "ab中文" has zhCount 2, giving 2*2 + (4-2) = 6.
            return zhCount * 2 + (length - zhCount)
        }
        /**
         * Only the range U+4E00 to U+9FFF weighs 2; other characters, full-width punctuation
         * included, weigh 1.
         */
        private fun Char.isCjkChar(): Boolean = this in '\u4E00'..'\u9FFF'

    }

    /**
     * Called from the dismiss listener: it drops a still-queued name check and stops the delayed
     * loader.
     */
    private fun cancelScan() {
        cancelPendingScanTask()
        waitingJob?.cancel()
    }

    private fun cancelPendingScanTask() {
        // Only CHECKING_INPUT acts: it looks up a task whose entrance equals that literal string
        // and removes the first match, if there is one. Any other status leaves the task manager
        // untouched.
        when(createStatus) {
            CreateStatus.CHECKING_INPUT -> {
                SingleThreadTaskManager.findTask { task -> task.entrance == "MemoryScanWrapper.requestCheckCollectionName" }?.let {
                    SingleThreadTaskManager.removeTask(it)
                }
            }
            CreateStatus.DONE, CreateStatus.NOT_CREATED -> {}
        }
    }

    private fun startScanInput(
        lifecycleScope: CoroutineScope,
        input: String,
        successAction: () -> Unit,
        errorAction: (Int?) -> Unit
    ) {
        // Set before launching, so a dismiss during the check sees CHECKING_INPUT and can remove
        // the queued task.
        createStatus = CreateStatus.CHECKING_INPUT
        lifecycleScope.launch(Dispatchers.IO) {
            MemoryScanWrapper.requestCheckCollectionName(
                collectionName = input,
                needCache = false,
                needPublish = false,
                callback = object : ResultCallback<Boolean> {
                    // Any onSuccess counts as valid, whatever the data value is; the status
                    // becomes DONE before the action runs.
                    override fun onSuccess(data: Boolean?) {
                        AiMemoryLog.info(
                            TAG,
                            "onSuccess, data=$data"
                        )
                        createStatus = CreateStatus.DONE
                        successAction()
                    }

                    override fun onError(
                        code: Int,
                        msg: String?,
                        extra: Any?
                    ) {
                        AiMemoryLog.info(
                            TAG,
                            "onError, code=$code, msg=$msg, extra=$extra"
                        )
                        createStatus = CreateStatus.DONE
                        when(code) {
                            // An error callback with code 0 is also routed to the success path;
                            // all other codes go to errorAction.
                            0 -> successAction()
                            else -> errorAction(code)
                        }
                    }

                }
            )
        }
    }

    /**
     * The network check runs first, so without a validated network the network toast is shown even
     * for too-short input. Example for length: "a" weighs 1 and is rejected, while "中" weighs 2
     * and passes.
     */
    private fun validateInput(context: Context, input: String): Boolean {
        if (!NetworkUtil.isValidated) {
            ToastUtil.showShortToast(
                context.getString(
                    com.oplus.aimemory.commonres.R.string.toast_create_collect_internet_speed_limit
                )
            )
            return false
        }
        if (input.countWeightedLength() < 2) {
            ToastUtil.showShortToast(
                context.getString(
                    com.oplus.aimemory.commonres.R.string.toast_create_collect_meaning_invalid_limit
                )
            )
            return false
        }
        return true
    }

    private fun onScanError(
        input: String,
        code: Int?,
        context: Context
    ) {
        // The UI work runs on Main through AppCoroutineScope instead of the dialog's
        // lifecycleScope. The input is cleared and confirm re-enabled before the code is examined.
        AiMemoryLog.error(TAG, "onScanError: $input, $code")
        waitingJob?.cancel()
        AppCoroutineScope.launch(Dispatchers.Main) {
            binding.inputView.setText("")
            binding.toolbar.setConfirmEnabled(true)
            binding.loadingIcon.playErrorAnimation()
            val message = when (code) {
                // These codes skip the toast and finish through onScanSuccess with change type 2,
                // which dismisses the dialog. Code 1 shows the meaning toast; 1012 and all
                // unlisted codes show the network toast.
                2, 1010 -> {
                    onScanSuccess(input, 2)
                    return@launch
                }
                1012 -> context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_internet_speed_limit)
                1 -> context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_meaning_invalid_limit)
                else -> context.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_internet_speed_limit)
            }
            ToastUtil.showShortToast(message)
        }
    }

    private fun onScanSuccess(
        collection: String,
        changeType: Int
    ) {
        waitingJob?.cancel()
        // The dismiss is posted to Main, while onComplete below runs at once on the caller's
        // thread, so it can fire before the dialog closes.
        AppCoroutineScope.launch(Dispatchers.Main) {
            binding.toolbar.setConfirmEnabled(true)
            binding.loadingIcon.playErrorAnimation()
            dismiss()
        }
        onComplete(collection, changeType)
    }

    /**
     * 重置动画相关状态
     */
    private fun LottieAnimationView.playErrorAnimation() {
        // Listeners are cleared first so the looping listener added by playLoadingAnimation cannot
        // restart the loop. Frames 91 to 105 play once, and at the end both the loading layout and
        // this view are hidden.
        removeAllAnimatorListeners()
        setMinAndMaxFrame(91, 105)
        repeatCount = 0
        playAnimation()
        addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.loadingLayout.setGone()
                setGone()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * 根据特定逻辑调整 panel 的位置
     */
    @SuppressLint("RestrictedApi")
    private fun adjustPanelLayout() {
        // Dragging is disabled, and the drag handle's layout gets zero height and top margin. The
        // params are assigned back so the layout picks up the change.
        behavior.isDraggable = false
        dragableLinearLayout.drawLayout.layoutParams.apply {
            this as ViewGroup.MarginLayoutParams
            height = 0
            topMargin = 0
            dragableLinearLayout.drawLayout.layoutParams = this
        }
    }

    /**
     * 播放等待动画
     */
    private fun LottieAnimationView.playLoadingAnimation() {
        // The layout is shown and any earlier animation stopped before playing intro frames 0 to
        // 14 once. When they end, the listener switches to frames 15 to 90 with repeatCount -1,
        // which loops without end until playErrorAnimation takes over.
        binding.loadingLayout.setVisible()
        removeAllAnimatorListeners()
        setVisible()
        cancelAnimation()
        setMinAndMaxFrame(0, 14)
        repeatCount = 0
        playAnimation()
        addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                setMinAndMaxFrame(15, 90)
                repeatCount = -1
                playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    private fun focusEditText(editText: EditText) {
        // Makes sure the field can take focus before asking for it.
        editText.isFocusable = true
        editText.requestFocus()
    }

    private fun autoShowKeyboard(
        window: Window?,
        rootView: View?,
        @IdRes editTextResId: Int?
    ) {
        // Pan mode is set before any checks, so it applies even when the root view or the id is
        // missing.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        if (rootView == null) {
            AiMemoryLog.warn("AlertDialog.ext", "rootView == null")
            return
        }
        if (editTextResId == null) {
            AiMemoryLog.warn("AlertDialog.ext", "editTextResId == null")
            return
        }
        // Any exception from the lookup or focus is only logged. A view of another type gets no
        // focus, but the keyboard is still forced visible.
        runCatching {
            val editText = rootView.findViewById<View>(editTextResId)
            when (editText) {
                is EditText -> {
                    focusEditText(editText)
                }
                is COUIInputView -> {
                    val et = editText.editText
                    focusEditText(et)
                }
                is COUICardMultiInputView -> {
                    val et = editText.editText
                    focusEditText(et)
                }
            }
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }.onFailure {
            AiMemoryLog.warn("AlertDialog.ext", "autoShowKeyboard: ${it.message}")
        }
    }

    /**
     * Only CHECKING_INPUT makes cancelPendingScanTask act; NOT_CREATED and DONE are handled the
     * same way.
     */
    enum class CreateStatus {
        NOT_CREATED,
        CHECKING_INPUT,
        DONE,
    }

}
