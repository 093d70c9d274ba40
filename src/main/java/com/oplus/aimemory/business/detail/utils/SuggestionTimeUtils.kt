/*
 * Parses loose date-time strings into epoch milliseconds and shows date and time picker dialogs
 * whose results come back as formatted strings. parseTimeString also reports which pattern
 * matched, and bindDateTimeChips uses that pattern to decide whether the date and time chips are
 * shown. Each picker keeps the half of the starting timestamp it does not edit: the date dialog
 * carries the hour and minute into its result, the time dialog carries the year, month and day.
 * getSceneHint maps a scene name to a localized hint string.
 */
package com.oplus.aimemory.business.detail.utils

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.picker.COUIDatePicker
import com.garberex.appcompat.picker.COUITimeLimitPicker
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoField
import java.util.Calendar
import java.util.Locale

object SuggestionTimeUtils {

    /**
     * 日期解析格式，按顺序逐个尝试
     * "yyyy-MM-dd HH:mm:ss"
     * "yyyy-MM-dd HH:mm"
     * "MM-dd HH:mm:ss"
     * "MM-dd HH:mm"
     * "yyyy-MM-dd"
     * "MM-dd"
     */
    private val DATE_PATTERNS = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "MM-dd HH:mm:ss",
        "MM-dd HH:mm",
        "yyyy-MM-dd",
        "MM-dd"
    )

    /**
     * 解析字符串时间
     * @param dateString 字符串时间
     * @return 解析时间戳和匹配pattern
     */
    @JvmStatic
    fun parseTimeString(dateString: String): Pair<Long, String> {
        // Year-less patterns are filled in with the current year, read once before the loop.
        val currentYear = LocalDateTime.now().year
        // Patterns are tried longest first, and DateTimeFormatter.parse must consume the whole
        // text; for example "05-01 08:30" fails both year patterns and "MM-dd HH:mm:ss", then
        // matches "MM-dd HH:mm" and becomes 08:30:00 on 1 May of the current year.
        for (pattern in DATE_PATTERNS) {
            try {
                val formatter = DateTimeFormatter.ofPattern(pattern, Locale.CHINA)
                val parsed = formatter.parse(dateString.trim())
                // Only the two full patterns can go straight to LocalDateTime.parse; the others
                // lack a year or a time, so the missing fields are supplied as the current year or
                // zero before the value is built.
                val dateTime = when (pattern) {
                    "MM-dd HH:mm:ss" -> {
                        LocalDateTime.of(
                            currentYear,
                            parsed.get(ChronoField.MONTH_OF_YEAR),
                            parsed.get(ChronoField.DAY_OF_MONTH),
                            parsed.get(ChronoField.HOUR_OF_DAY),
                            parsed.get(ChronoField.MINUTE_OF_HOUR),
                            parsed.get(ChronoField.SECOND_OF_MINUTE)
                        )
                    }

                    "MM-dd HH:mm" -> {
                        LocalDateTime.of(
                            currentYear,
                            parsed.get(ChronoField.MONTH_OF_YEAR),
                            parsed.get(ChronoField.DAY_OF_MONTH),
                            parsed.get(ChronoField.HOUR_OF_DAY),
                            parsed.get(ChronoField.MINUTE_OF_HOUR),
                            0
                        )
                    }

                    "yyyy-MM-dd" -> {
                        LocalDateTime.of(
                            parsed.get(ChronoField.YEAR),
                            parsed.get(ChronoField.MONTH_OF_YEAR),
                            parsed.get(ChronoField.DAY_OF_MONTH),
                            0, 0, 0
                        )
                    }

                    "MM-dd" -> {
                        // A day that does not exist in the current year, such as 02-29 in a
                        // non-leap year, makes LocalDateTime.of throw, which is caught like a
                        // parse failure and the next pattern is tried.
                        LocalDateTime.of(
                            currentYear,
                            parsed.get(ChronoField.MONTH_OF_YEAR),
                            parsed.get(ChronoField.DAY_OF_MONTH),
                            0, 0, 0
                        )
                    }

                    else -> {
                        LocalDateTime.parse(dateString.trim(), formatter)
                    }
                }
                // Interpreted in the device's default zone, so the same string yields different
                // milliseconds on devices set to different zones.
                val result = dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                AiMemoryLog.debug(
                    "SuggestionUtils",
                    "parseTimeString pattern=${pattern}, $dateString = $result"
                )
                return result to pattern
            } catch (e: Exception) {
                // A failure is logged for each pattern and the loop moves on, so one bad string
                // can log six errors before the final one.
                AiMemoryLog.error(
                    "SuggestionUtils",
                    "parseTimeString try $pattern Exception $dateString ${e.message}"
                )
            }
        }
        AiMemoryLog.error("SuggestionUtils", "No valid pattern found for $dateString")
        // 0 with an empty pattern marks failure; bindDateTimeChips relies on the empty string to
        // hide both chips.
        return 0L to ""
    }

    /**
     * 弹出日期选择器
     * @param context 上下文
     * @param timeMillis 当前时间 返回的结果也跟随上次设置的Hour&Min,仅重置Date
     * @param formatListener 返回格式化后的日期 本地化日期, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd
     */
    @JvmStatic
    fun showDatePickerDialog(
        context: Context,
        timeMillis: Long,
        formatListener: ((String, String, String) -> Unit)?
    ) {
        // Only the date fields initialise the picker; hour and minute are captured for the confirm
        // handler so the returned value keeps them.
        val currentDate = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val year = currentDate.get(Calendar.YEAR)
        // Calendar months run 0 to 11, the same range the picker takes, so no adjustment is made
        // here.
        val month = currentDate.get(Calendar.MONTH)
        val day = currentDate.get(Calendar.DAY_OF_MONTH)
        val hour = currentDate.get(Calendar.HOUR_OF_DAY)
        val minute = currentDate.get(Calendar.MINUTE)
        // The same listener serves both buttons; onDatePickerResult tells them apart by the which
        // argument.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            onDatePickerResult(hour, minute, formatListener, dialog, which)
        }
        val alert = COUIAlertDialogBuilder(
            context,
            R.style.COUIAlertDialog_DatePicker
        )
            .apply {
                setTitle(R.string.md_select_date)
                setPositiveButton(R.string.text_button_confirm, listener)
                setNegativeButton(R.string.text_button_cancel, listener, false)
                this.setBlurBackgroundDrawable(true)
            }.show()

        // The picker is looked up after show(), since the dialog builds its content view when
        // shown; if the view is not found, init is skipped.
        val idView = alert.findViewById<COUIDatePicker>(R.id.date_picker)
        idView?.init(year, month, day, null)
    }

    private fun onDatePickerResult(
        hour: Int,
        minute: Int,
        formatListener: ((String, String, String) -> Unit)?,
        dialog: DialogInterface,
        which: Int
    ) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                AiMemoryLog.debug("SuggestionUtils", "showDatePickerDialog, click BUTTON_NEGATIVE")
            }

            DialogInterface.BUTTON_POSITIVE -> {
                val picker = (dialog as AlertDialog).findViewById<COUIDatePicker>(R.id.date_picker)
                // If the picker cannot be found on confirm, the listener is not called.
                if (picker != null) {
                    // 选择器月份与 Calendar 一致从 0 开始，LocalDateTime 需要 +1
                    val localTime = LocalDateTime.of(picker.year, picker.month + 1, picker.dayOfMonth, hour, minute)
                    val date = localTime.format(
                        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                            .withLocale(Locale.getDefault())
                    )
                    val timeStamp = localTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    val showDate = localTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    // For picker year Y, month 4, day 9 with a captured 14:30, the listener gets
                    // the medium localized date, "Y-05-09 14:30:00" and "Y-05-09".
                    formatListener?.invoke(date, timeStamp, showDate)
                }
            }
        }
    }

    /**
     * 弹出时间选择器
     * @param context 上下文
     * @param timeMillis 当前时间 返回的结果也跟随上次设置的年月日,仅重置Hour&Min
     * @param formatListener 返回格式化后的时间 HH:mm, yyyy-MM-dd HH:mm:ss, HH:mm:ss
     */
    @JvmStatic
    fun showTimePickerDialog(
        context: Context,
        timeMillis: Long,
        formatListener: ((String, String, String) -> Unit)?
    ) {
        val currentTime = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val year = currentTime.get(Calendar.YEAR)
        // Month is shifted to 1 to 12 once here, because it is only used to build a LocalDateTime
        // in onTimePickerResult.
        val month = currentTime.get(Calendar.MONTH) + 1
        val day = currentTime.get(Calendar.DAY_OF_MONTH)
        val listener = DialogInterface.OnClickListener { dialog, which ->
            onTimePickerResult(year, month, day, formatListener, dialog, which)
        }
        val alert = COUIAlertDialogBuilder(
            context,
            R.style.COUIAlertDialog_TimePicker
        )
            .apply {
                setTitle(R.string.md_select_time)
                setPositiveButton(R.string.text_button_confirm, listener)
                setNegativeButton(R.string.text_button_cancel, listener, false)
                this.setBlurBackgroundDrawable(true)
            }.show()

        val idView = alert.findViewById<COUITimeLimitPicker>(R.id.time_picker)
        // The picker runs in 24-hour mode and starts at the hour and minute of timeMillis.
        idView?.setIs24HourView(true)
        idView?.setTextVisibility(false)
        idView?.setCurrentData(
            currentTime.get(Calendar.HOUR_OF_DAY),
            currentTime.get(Calendar.MINUTE)
        )
    }

    private fun onTimePickerResult(
        year: Int,
        month: Int,
        day: Int,
        formatListener: ((String, String, String) -> Unit)?,
        dialog: DialogInterface,
        which: Int
    ) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                AiMemoryLog.debug("SuggestionUtils", "showTimePickerDialog, click BUTTON_NEGATIVE")
            }

            DialogInterface.BUTTON_POSITIVE -> {
                val picker = (dialog as AlertDialog).findViewById<COUITimeLimitPicker>(R.id.time_picker)
                if (picker != null) {
                    val hour = picker.currentHour
                    val minute = picker.currentMinute
                    AiMemoryLog.debug(
                        "SuggestionUtils",
                        "showTimePickerDialog, BUTTON_POSITIVE, hour=$hour, minute=$minute"
                    )
                    val timeFormatter = DateTimeFormatter
                        .ofPattern("HH:mm", Locale.getDefault())
                    // Seconds are not taken from the picker, so both second-bearing strings end in
                    // :00; picking 9:05 gives "09:05", a date followed by "09:05:00", and
                    // "09:05:00".
                    val localTime = LocalDateTime.of(year, month, day, hour!!, minute!!)
                    val time = localTime.format(timeFormatter)
                    val updateDate = localTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    val updateTime = localTime.format(
                        DateTimeFormatter.ofPattern(
                            "HH:mm:ss",
                            Locale.getDefault()
                        )
                    )
                    formatListener?.invoke(time, updateDate, updateTime)
                }
            }
        }
    }

    /**
     * 日程时间chip
     * @param context 上下文
     * @param timeString 时间
     * @param dateChip 日期chip
     * @param timeChip 时间chip
     */
    @JvmStatic
    fun bindDateTimeChips(context: Context, timeString: String, dateChip: COUIChip, timeChip: COUIChip) {
        // A failed parse returns 0 and an empty pattern, which is still formatted into the
        // dateChip text before both chips are hidden.
        val (timeStamp, showTimeFormat) = parseTimeString(timeString)
        // The timestamp goes back through Calendar in the default zone, the same zone
        // parseTimeString used, so the fields come back as parsed, without the seconds.
        val currentDate = Calendar.getInstance().apply { timeInMillis = timeStamp }
        val localTime = LocalDateTime.of(
            currentDate.get(Calendar.YEAR),
            currentDate.get(Calendar.MONTH) + 1,
            currentDate.get(Calendar.DAY_OF_MONTH),
            currentDate.get(Calendar.HOUR_OF_DAY),
            currentDate.get(Calendar.MINUTE)
        )
        val date = localTime.format(
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                .withLocale(Locale.getDefault())
        )
        dateChip.text = date
        // Date-only patterns hide the time chip; every pattern with a time writes HH:mm into it.
        when (showTimeFormat) {
            "" -> {
                dateChip.visibility = View.GONE
                timeChip.visibility = View.GONE
            }

            "yyyy-MM-dd", "MM-dd" -> {
                timeChip.visibility = View.GONE
            }

            else -> {
                timeChip.text = localTime
                    .format(DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault()))
            }
        }
    }

    /**
     * The four known order scenes each map to their own hint string; any other name gives an empty
     * string.
     */
    @JvmStatic
    fun getSceneHint(sceneName: String): String =
        when (sceneName) {
            "order_groupon" ->
                getStringRes(R.string.md_xiaobu_remind_hint1)

            "order_hotel" ->
                getStringRes(R.string.md_xiaobu_remind_hint2)

            "order_tickets" ->
                getStringRes(R.string.md_xiaobu_remind_hint3)

            "order_movie" ->
                getStringRes(R.string.md_xiaobu_remind_hint4)

            else -> ""
        }
}
