/*
 * Builds the bottom dialogs that edit a MemorySchedule: a full form with name, address, remark and
 * start and end date and time, and a single-field dialog that edits only the content. Both edit a
 * copy of the schedule and pass it to the caller's onEdited callback on confirm. They also write
 * card and resource entries into the caller's trackMap in place and send exposure and click events
 * through DetailTrackUtils. Tapping a date or time label hides the keyboard and opens
 * showPickerDialog. Its callback writes the picked values into a Calendar, then into the draft's
 * millis and the label text. Start picks push the end forward when they pass it, while end picks
 * are reconciled only on confirm, and two TextWatchers switch the confirm button off whenever the
 * name field becomes empty.
 */
package com.oplus.aimemory.business.detail.utils

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.edittext.COUIEditText
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.picker.COUIDatePicker
import com.garberex.appcompat.picker.COUITimeLimitPicker
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.base.R.dimen
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.DialogEditScheduleBinding
import com.oplus.aimemory.business.detail.ext.autoShowKeyboard
import com.oplus.aimemory.business.detail.model.MemorySchedule
import com.oplus.aimemory.ext.FontScale
import com.oplus.aimemory.ext.limitFontScale
import com.oplus.aimemory.ext.setDirectionByLocale
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.jvm.internal.Ref

object ScheduleDialogUtils {
    /**
     * Mode codes understood by showPickerDialog; any other value makes it return without showing
     * anything.
     */
    private const val PICKER_MODE_DATE = 3
    private const val PICKER_MODE_TIME = 2

    /**
     * Opens the full edit form. onEdited runs on every confirm, even when no field differs from
     * the original, and the cancel button only records a click.
     */
    fun showEditDialog(
        context: Context,
        schedule: MemorySchedule,
        trackMap: HashMap<String, String>,
        onEdited: (MemorySchedule) -> Unit
    ) {
        val draft = MemorySchedule(schedule) // 仅用于临时编辑，数据回写与保存逻辑需调用处理
        val binding = DialogEditScheduleBinding.inflate(LayoutInflater.from(context))
        // These entries are set before the dialog shows, so the exposure event below carries them.
        // Each button then overwrites resource_list before it sends its click event.
        trackMap["card_id"] = "scheduleEditCard"
        trackMap["resource_list"] = context.resources.getString(R.string.track_md_dialog_normal_res)
        val builder =
            COUIAlertDialogBuilder(context, com.support.dialog.R.style.COUIAlertDialog_Bottom)
        builder.setView(binding.root)
        builder.setTitle(R.string.md_edit_the_schedule)
        builder.setPositiveButton(R.string.text_button_confirm) { _, _ ->
            // An end picked before the start snaps to the start, as a start pick past the end does.
            if (draft.startTime > draft.endTime) {
                draft.endTime = draft.startTime
            }
            // Address and remark are taken as typed, untrimmed and possibly empty. The name is
            // trimmed and replaces content only when something is left, so a blank name keeps the
            // original content.
            draft.address = binding.inputAddress.editText.text?.toString().orEmpty()
            draft.remark = binding.inputRemark.editText.text?.toString().orEmpty()
            val name = binding.inputName.editText.text?.trim()?.toString().orEmpty()
            if (name.isNotEmpty()) {
                draft.content = name
            }
            // Collects the localized label of each field that differs from the original schedule,
            // in this fixed order, joined by "|". For example, changing the content and end time
            // gives "<content label>|<end label>". With no change the result is an empty string,
            // which is still sent.
            val resourceNames = mutableListOf<String>()
            if (draft.content != schedule.content) resourceNames.add(context.getString(R.string.text_memory_provider_content))
            if (draft.startTime != schedule.startTime) resourceNames.add(context.getString(R.string.track_md_start_time))
            if (draft.endTime != schedule.endTime) resourceNames.add(context.getString(R.string.track_md_end_time))
            if (draft.address != schedule.address) resourceNames.add(context.getString(R.string.track_md_address))
            if (draft.remark != schedule.remark) resourceNames.add(context.getString(R.string.track_md_remark))
            val editedNames = resourceNames.joinToString(separator = "|")
            trackMap["resource_list"] = context.resources.getString(
                R.string.track_md_edit_schedule_confirm_res,
                editedNames
            )
            DetailTrackUtils.sendClickEvent(trackMap)
            onEdited(draft)
        }
        // Cancel discards the draft; only the click is tracked.
        builder.setNegativeButton(R.string.text_button_cancel) { _, _ ->
            trackMap["resource_list"] =
                context.resources.getString(R.string.track_md_dialog_cancel_res)
            DetailTrackUtils.sendClickEvent(trackMap)
        }
        builder.setBlurBackgroundDrawable(true)
        // 使用 create() 以便拿到 Dialog 的 window 来自定义全屏形态、状态栏等
        val dialog = builder.create()
        val window = dialog.window
        if (window != null) {
            val color = context.resources.getColor(R.color.md_edit_schedule_bg_color, null)
            // A full-screen window lets the insets listener below size the panel against the whole
            // screen height and pin it to the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // 将状态栏变为透明，并关闭 WMS 的自动 inset 消费，让 app 能监听到 insets
            val decor = window.decorView
            decor.fitsSystemWindows = false
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            decor.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // A solid background with zero dim replaces the usual dimmed backdrop. Because the
            // bars are transparent and the window draws their backgrounds, this colour also shows
            // behind the status and navigation bars.
            window.setBackgroundDrawable(ColorDrawable(color))
            window.setDimAmount(0f)
        }
        // The dialog is shown before the lookups below, so that parentPanel and custom are already
        // in the view hierarchy when findViewById runs.
        dialog.show()
        // 配置 COUIAlertDialog 的父布局参数
        val dp64 = context.resources.getDimensionPixelSize(dimen._64dp)
        val parentPanel = dialog.findViewById<View>(com.support.appcompat.R.id.parentPanel)
        parentPanel?.apply {
            // An empty listener makes the panel consume taps itself, so touches on it are not
            // passed to the views behind it.
            setOnClickListener { }
            // The cast assumes parentPanel sits in a FrameLayout; any other parent type throws
            // ClassCastException here.
            val params = layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            layoutParams = params
            // These holders let the listener lambda overwrite the last seen inset heights on every
            // dispatch.
            val navInset = Ref.IntRef()
            val imeInset = Ref.IntRef()
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                // 记录导航栏/键盘高度
                navInset.element = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // Padding the root by the navigation bar height keeps the bottom-gravity panel
                // above the bar, because system insets are no longer consumed for the window.
                v.rootView?.setPadding(
                    v.rootView.paddingLeft,
                    v.rootView.paddingTop,
                    v.rootView.paddingRight,
                    navInset.element
                )
                imeInset.element = 0
                // When the keyboard is up, the root padding is dropped, the panel is lifted by the
                // keyboard height and its height is capped. For example, with a root height of
                // 2400px, 64dp at 192px and a 900px keyboard, the panel gets translationY -900 and
                // height 2400-192-900=1308px.
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    v.rootView?.setPadding(
                        v.rootView.paddingLeft,
                        v.rootView.paddingTop,
                        v.rootView.paddingRight,
                        0
                    )
                    imeInset.element =
                        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    v.translationY = -imeInset.element.toFloat()
                    val lp = v.layoutParams
                    lp.height = v.rootView.height - dp64 - imeInset.element
                    v.layoutParams = lp
                } else {
                    // When the keyboard hides, the panel drops back and resumes wrap-content
                    // height.
                    v.translationY = 0f
                    val lp = v.layoutParams
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    v.layoutParams = lp
                }
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
        DetailTrackUtils.mergeTrackInfo(binding.root, trackMap)
        // 默认主题弹窗需要去掉默认padding
        dialog.findViewById<View>(R.id.custom)?.setPadding(0, 0, 0, 0)
        // Exposure starts once the form is visible, and both close paths end it.
        DetailTrackUtils.trackCardExposure(true, binding.root)
        dialog.setOnDismissListener { DetailTrackUtils.trackCardExposure(false, binding.root) }
        dialog.setOnCancelListener { DetailTrackUtils.trackCardExposure(false, binding.root) }
        // The start falls back in order: the stored startTime if positive, then the time string
        // parsed with the same pattern the pickers write, then the current time if parsing yields
        // null. An end of 0 or less reuses the start, so both rows show the same moment.
        val initialStart = if (schedule.startTime > 0L) {
            schedule.startTime
        } else {
            DateFormatUtils.parseMillis(schedule.time, "yyyy-MM-dd'T'HH:mm") ?: System.currentTimeMillis()
        }
        val initialEnd = if (schedule.endTime > 0L) schedule.endTime else initialStart
        val startSplit = DateFormatUtils.splitDateAndTime(initialStart)
        val endSplit = DateFormatUtils.splitDateAndTime(initialEnd)
        binding.startDate.text = startSplit.first
        binding.startTime.text = startSplit.second
        binding.endDate.text = endSplit.first
        binding.endTime.text = endSplit.second
        binding.startDate.limitFontScale(FontScale.NORMAL_FONT)
        binding.startTime.limitFontScale(FontScale.NORMAL_FONT)
        binding.endDate.limitFontScale(FontScale.NORMAL_FONT)
        binding.endTime.limitFontScale(FontScale.NORMAL_FONT)
        val inputMethodManager = context.getSystemService(android.view.inputmethod.InputMethodManager::class.java)
        // Each row has its own Calendar, seeded from the initial values. The date and time pickers
        // of a row share it, so a picked date keeps the previously picked time and the reverse.
        val startCalendar = Calendar.getInstance().also {
            it.time = Date(initialStart)
        }
        val endCalendar = Calendar.getInstance().also {
            it.time = Date(initialEnd)
        }
        // The draft is seeded with the shown values so that the snapping in the pickers and on
        // confirm compares what the user sees.
        draft.startTime = initialStart
        draft.endTime = initialEnd
        binding.startDate.setOnClickListener { view ->
            pickStartDate(context, startCalendar, inputMethodManager, draft, binding, view)
        }
        // Start picks can move draft.endTime without touching endCalendar, so the calendar is
        // resynced before each end picker opens.
        binding.endDate.setOnClickListener { view ->
            endCalendar.timeInMillis = draft.endTime
            pickEndDate(context, endCalendar, inputMethodManager, draft, binding, view)
        }
        binding.startTime.setOnClickListener { view ->
            pickStartTime(context, startCalendar, inputMethodManager, draft, binding, view)
        }
        binding.endTime.setOnClickListener { view ->
            endCalendar.timeInMillis = draft.endTime
            pickEndTime(context, endCalendar, inputMethodManager, draft, binding, view)
        }
        val editText = binding.inputName.editText
        editText.setFastDeletable(false)
        // Input is capped at 100 characters for the name, 50 for the address and 400 for the
        // remark.
        editText.filters = arrayOf(InputFilter.LengthFilter(100))
        editText.setDirectionByLocale()
        editText.setText(schedule.content)
        // The watcher is added after setText, so it reacts only to later edits.
        editText.addTextChangedListener(ButtonToggleEditWatcher(dialog, editText))
        val addressEditText = binding.inputAddress.editText
        addressEditText.setFastDeletable(false)
        addressEditText.setDirectionByLocale()
        addressEditText.filters = arrayOf(InputFilter.LengthFilter(50))
        addressEditText.setText(schedule.address)
        val remarkEditText = binding.inputRemark.editText
        remarkEditText.setFastDeletable(false)
        remarkEditText.setDirectionByLocale()
        remarkEditText.filters = arrayOf(InputFilter.LengthFilter(400))
        remarkEditText.setText(schedule.remark)
        dialog.autoShowKeyboard(binding.root, binding.inputName.editText.id)
    }

    /**
     * Opens a one-field dialog that edits only the schedule's content. Unlike the full form,
     * onEdited is called only when the trimmed text is non-empty and differs from the original.
     */
    fun showSingleEditDialog(
        context: Context,
        schedule: MemorySchedule,
        trackMap: HashMap<String, String>,
        onEdited: (MemorySchedule) -> Unit
    ) {
        val draft = MemorySchedule(schedule)
        // This stays null until the dialog is shown; the confirm lambda captures the variable and
        // reads it at click time.
        var inputView: COUIInputView? = null
        trackMap["card_id"] = "scheduleEditCard"
        trackMap["resource_list"] =
            context.resources.getString(R.string.track_md_dialog_normal_res)
        val builder =
            COUIAlertDialogBuilder(context, com.support.dialog.R.style.COUIAlertDialog_SingleEdit)
        builder.setTitle(R.string.md_edit_todo)
        builder.setNegativeButton(R.string.text_button_cancel) { _, _ ->
            trackMap["resource_list"] =
                context.resources.getString(R.string.track_md_dialog_cancel_res)
            DetailTrackUtils.sendClickEvent(trackMap)
        }
        builder.setPositiveButton(R.string.text_button_confirm) { _, _ ->
            var editedContent = ""
            val newContent = inputView?.editText?.text?.trim()?.toString().orEmpty()
            // Empty or unchanged text skips onEdited, leaving editedContent empty. The click event
            // is still sent.
            if (newContent.isNotEmpty() && newContent != schedule.content) {
                draft.content = newContent
                onEdited(draft)
                editedContent = context.resources.getString(R.string.text_memory_provider_content)
            }
            trackMap["resource_list"] = context.resources.getString(
                R.string.track_md_edit_schedule_confirm_res,
                editedContent
            )
            DetailTrackUtils.sendClickEvent(trackMap)
        }
        val dialog = builder.show()
        // The input field comes from the dialog style's own layout and is only reachable after
        // show(). If it is not found, all setup below is skipped.
        inputView = dialog.findViewById(com.support.dialog.R.id.input_first)
        dialog.setOnDismissListener {
            inputView?.let { DetailTrackUtils.trackCardExposure(false, it) }
        }
        dialog.setOnCancelListener {
            inputView?.let { DetailTrackUtils.trackCardExposure(false, it) }
        }
        inputView?.apply {
            DetailTrackUtils.mergeTrackInfo(this, trackMap)
            DetailTrackUtils.trackCardExposure(true, this)
            setEnablePassword(false) // 关闭密码模式
            editText.setFastDeletable(false) // 默认弹窗下的输入框关闭快速删除按钮
            editText.filters =
                arrayOf(InputFilter.LengthFilter(100))
            editText.setText(schedule.content)
            // A plain text class without the multi-line flag keeps the input on a single line.
            editText.inputType = InputType.TYPE_CLASS_TEXT
            editText.addTextChangedListener(ButtonToggleInputWatcher(dialog, this))
            dialog.autoShowKeyboard(this, id)
        }
    }

    /**
     * Shows a bottom picker seeded from the calendar without changing it. On confirm, onSelect
     * receives [hour, minute] in time mode or [year, month, day] in date mode. Cancel never calls
     * onSelect, and the callers write the result back.
     */
    fun showPickerDialog(
        context: Context,
        calendar: Calendar,
        mode: Int,
        onSelect: (IntArray) -> Unit
    ) {
        val titleResId: Int
        // The holder lets the confirm lambda read the same picker instance that was built in the
        // when branch.
        val pickerView = Ref.ObjectRef<FrameLayout?>()
        when (mode) {
            PICKER_MODE_TIME -> {
                titleResId = R.string.md_select_time
                pickerView.element = COUITimeLimitPicker(context).apply {
                    setIs24HourView(true)
                    setTextVisibility(false)
                    // HOUR_OF_DAY gives 0–23, which matches the 24-hour view.
                    setCurrentData(
                        calendar[Calendar.HOUR_OF_DAY],
                        calendar[Calendar.MINUTE]
                    )
                }
            }

            PICKER_MODE_DATE -> {
                titleResId = R.string.md_select_date
                pickerView.element =
                    COUIDatePicker(context).apply {
                        // The zero-based Calendar.MONTH goes in, and picker.month comes back to
                        // the callers' calendar.set, so the month convention stays consistent both
                        // ways.
                        updateDate(
                            calendar[Calendar.YEAR],
                            calendar[Calendar.MONTH],
                            calendar[Calendar.DAY_OF_MONTH]
                        )
                    }
            }

            else -> return
        }
        val builder =
            COUIAlertDialogBuilder(context, com.support.dialog.R.style.COUIAlertDialog_Bottom)
        builder.setView(pickerView.element)
        builder.setTitle(titleResId)
        builder.setPositiveButton(R.string.text_button_confirm) { _, _ ->
            when (val picker = pickerView.element) {
                is COUIDatePicker -> {
                    onSelect(
                        intArrayOf(
                            picker.year,
                            picker.month,
                            picker.dayOfMonth
                        )
                    )
                }

                is COUITimeLimitPicker -> {
                    onSelect(
                        intArrayOf(
                            picker.currentHour,
                            picker.currentMinute
                        )
                    )
                }
            }
        }
        builder.setNegativeButton(R.string.text_button_cancel) { _, _ -> }
        builder.setBlurBackgroundDrawable(true)
        builder.show()
    }

    private fun pickStartDate(
        context: Context,
        calendar: Calendar,
        inputMethodManager: android.view.inputmethod.InputMethodManager,
        schedule: MemorySchedule,
        binding: DialogEditScheduleBinding,
        view: View
    ) {
        // Taking focus from the text fields and hiding the keyboard first keeps it from staying
        // over the picker.
        view.requestFocus()
        view.windowToken?.let { token ->
            inputMethodManager.hideSoftInputFromWindow(token, 0)
        }
        showPickerDialog(context, calendar, PICKER_MODE_DATE) { parts ->
            if (parts.size == 3) {
                // set(year, month, day) leaves the hour, minute and seconds that the calendar
                // already holds unchanged.
                calendar.set(parts[0], parts[1], parts[2])
                schedule.startTime = calendar.timeInMillis
                // The time string is rewritten in the same pattern used for the fallback parse in
                // showEditDialog.
                schedule.time = DateFormatUtils.formatMillis(
                    schedule.startTime,
                    "yyyy-MM-dd'T'HH:mm"
                )
                binding.startDate.text = DateFormatUtils.splitDateAndTime(schedule.startTime).first
                // If the new start passes the end, the end takes exactly the start's millis, and
                // both end labels copy the start labels. For example, moving the start from day 10
                // to day 12 while the end is on day 11 puts the end on day 12 at the start's time.
                if (schedule.startTime > schedule.endTime) {
                    schedule.endTime = schedule.startTime
                    binding.endTime.text = binding.startTime.text
                    binding.endDate.text = binding.startDate.text
                }
            }
        }
    }

    private fun pickEndDate(
        context: Context,
        calendar: Calendar,
        inputMethodManager: android.view.inputmethod.InputMethodManager,
        schedule: MemorySchedule,
        binding: DialogEditScheduleBinding,
        view: View
    ) {
        view.requestFocus()
        view.windowToken?.let { token ->
            inputMethodManager.hideSoftInputFromWindow(token, 0)
        }
        showPickerDialog(context, calendar, PICKER_MODE_DATE) { parts ->
            if (parts.size == 3) {
                calendar.set(parts[0], parts[1], parts[2])
                // No snapping happens here. An end before the start is kept until confirm, where
                // it is raised to the start.
                schedule.endTime = calendar.timeInMillis
                binding.endDate.text = DateFormatUtils.splitDateAndTime(schedule.endTime).first
            }
        }
    }

    private fun pickStartTime(
        context: Context,
        calendar: Calendar,
        inputMethodManager: android.view.inputmethod.InputMethodManager,
        schedule: MemorySchedule,
        binding: DialogEditScheduleBinding,
        view: View
    ) {
        view.requestFocus()
        view.windowToken?.let { token ->
            inputMethodManager.hideSoftInputFromWindow(token, 0)
        }
        showPickerDialog(context, calendar, PICKER_MODE_TIME) { parts ->
            if (parts.size == 2) {
                // Only the hour and minute change, so the date chosen earlier in this calendar is
                // kept.
                calendar.set(Calendar.HOUR_OF_DAY, parts[0])
                calendar.set(Calendar.MINUTE, parts[1])
                schedule.startTime = calendar.timeInMillis
                schedule.time = DateFormatUtils.formatMillis(
                    schedule.startTime,
                    "yyyy-MM-dd'T'HH:mm"
                )
                binding.startTime.text = DateFormatUtils.splitDateAndTime(schedule.startTime).second
                // Here only the end time label is copied; the end date label is left as it was.
                if (schedule.startTime > schedule.endTime) {
                    schedule.endTime = schedule.startTime
                    binding.endTime.text = binding.startTime.text
                }
            }
        }
    }

    private fun pickEndTime(
        context: Context,
        calendar: Calendar,
        inputMethodManager: android.view.inputmethod.InputMethodManager,
        schedule: MemorySchedule,
        binding: DialogEditScheduleBinding,
        view: View
    ) {
        view.requestFocus()
        view.windowToken?.let { token ->
            inputMethodManager.hideSoftInputFromWindow(token, 0)
        }
        showPickerDialog(context, calendar, PICKER_MODE_TIME) { parts ->
            if (parts.size == 2) {
                calendar.set(Calendar.HOUR_OF_DAY, parts[0])
                calendar.set(Calendar.MINUTE, parts[1])
                // As with the end date, an end time before the start is corrected only on confirm.
                schedule.endTime = calendar.timeInMillis
                binding.endTime.text = DateFormatUtils.splitDateAndTime(schedule.endTime).second
            }
        }
    }

    class ButtonToggleEditWatcher(
        private val dialog: AlertDialog,
        private val editText: COUIEditText
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * This checks emptiness, not blankness. Whitespace-only text enables confirm, but the trim
         * on confirm then keeps the original content.
         */
        override fun afterTextChanged(s: Editable?) {
            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.isEnabled = !editText.text.isNullOrEmpty()
        }
    }

    class ButtonToggleInputWatcher(
        private val dialog: AlertDialog,
        private val inputView: COUIInputView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Same toggle for the single-field dialog. A whitespace-only entry enables the button, but
         * the trimmed check on confirm skips onEdited.
         */
        override fun afterTextChanged(s: Editable?) {
            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.isEnabled = !inputView.editText.text.isNullOrEmpty()
        }
    }
}
