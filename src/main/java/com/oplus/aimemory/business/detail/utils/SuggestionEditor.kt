/*
 * Shows a bottom dialog for editing a suggestion drawn from one of four order kinds (tickets,
 * groupon, hotel or movie) that arrives as JSON. showEditSuggestionDialog picks the type by scene
 * name and decodes the JSON. A matching bind function fills the shared layout's name, address and
 * time rows, hides rows that have no data, and wires date and time chips whose pickers write back
 * into the same decoded object. createSuggestionDialog then shows the dialog and attaches text
 * watchers that copy each edit into that object and toggle the confirm button. On confirm, the
 * edited object is serialized back to JSON and passed to the caller's listener, so binding must
 * run before the dialog is created.
 */
package com.oplus.aimemory.business.detail.utils

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.LayoutDetailDialogEditSuggestionBinding
import com.oplus.aimemory.business.detail.ext.autoShowKeyboard
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.fromJsonWithSerializer
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setDirectionByLocale
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.provider.bean.OrderGroupon
import com.oplus.aimemory.provider.bean.OrderHotel
import com.oplus.aimemory.provider.bean.OrderMovie
import com.oplus.aimemory.provider.bean.OrderTickets
import java.util.HashMap

/**
 *Description: 建议编辑弹窗工具类
 */
object SuggestionEditor {
    /**
     * Tag used for every debug log line written by this object.
     */
    private const val TAG: String = "SuggestionEditor"

    /**
     * Fills the layout for a groupon order, which has only one time value (validTime) holding date
     * and time together, so the end-time row and the divider are always hidden. Each picker is
     * seeded with the first element of parseTimeString applied to the current validTime. That
     * value is read at click time, so a picker opens from the most recent edit.
     */
    private fun bindGrouponFields(
        context: Context, data: OrderGroupon, binding: LayoutDetailDialogEditSuggestionBinding
    ) {
        // A null or empty name hides both the label and the input. updateConfirmEnabled then
        // treats the hidden field as valid, so it never blocks confirm.
        if (!data.orderName.isNullOrEmpty()) {
            binding.textShowName.setText(getStringRes(R.string.md_xiaobu_order_name))
            binding.inputShowName.editText.setText(data.orderName)
        } else {
            binding.textShowName.visibility = View.GONE
            binding.inputShowName.visibility = View.GONE
        }
        if (!data.seller.isNullOrEmpty()) {
            binding.textShowAddress.setText(getStringRes(R.string.md_xiaobu_business_address))
            binding.inputShowAddress.editText.setText(data.seller)
        } else {
            binding.textShowAddress.visibility = View.GONE
            binding.inputShowAddress.visibility = View.GONE
        }
        // With no validTime, the whole start row is hidden, so the chip listeners set below exist
        // but cannot be tapped.
        if (!data.validTime.isNullOrEmpty()) {
            binding.textStartTime.setText(getStringRes(R.string.md_xiaobu_business_time))
            binding.textStartTime.setDirectionByLocale()
            SuggestionTimeUtils.bindDateTimeChips(
                context, data.validTime.toString(), binding.btnStartDate, binding.btnStartTime
            )
        } else {
            binding.layoutStartTime.visibility = View.GONE
        }
        binding.dividerLine.visibility = View.GONE
        binding.layoutEndTime.visibility = View.GONE
        binding.btnStartDate.setOnClickListener {
            SuggestionTimeUtils.showDatePickerDialog(
                context, SuggestionTimeUtils.parseTimeString(data.validTime.toString()).first
            ) { formattedDate, formattedDateTime, _ ->
                binding.btnStartDate.text = formattedDate
                // The second callback value is the full date-time, which is what validTime stores,
                // so a date edit rewrites the whole combined value.
                data.validTime = formattedDateTime
            }

        }
        binding.btnStartTime.setOnClickListener {
            SuggestionTimeUtils.showTimePickerDialog(
                context, SuggestionTimeUtils.parseTimeString(data.validTime.toString()).first
            ) { formattedTime, formattedDateTime, _ ->
                binding.btnStartTime.text = formattedTime
                // The time picker also writes the combined date-time into the same validTime field
                // that the date picker uses.
                data.validTime = formattedDateTime
            }

        }
    }


    /**
     * Fills the layout for a hotel order. Unlike the groupon and ticket cases, both time rows are
     * always shown. Check-in and check-out are each held as separate date and time fields, joined
     * with a single space before being handed to bindDateTimeChips and parseTimeString.
     */
    private fun bindHotelFields(
        context: Context, data: OrderHotel, binding: LayoutDetailDialogEditSuggestionBinding
    ) {
        if (!data.hotelName.isNullOrEmpty()) {
            binding.textShowName.setText(getStringRes(R.string.md_xiaobu_hotel_name))
            binding.inputShowName.editText.setText(data.hotelName)
        } else {
            binding.textShowName.visibility = View.GONE
            binding.inputShowName.visibility = View.GONE
        }
        if (!data.hotelAddress.isNullOrEmpty()) {
            binding.textShowAddress.setText(getStringRes(R.string.md_xiaobu_hotel_address))
            binding.inputShowAddress.editText.setText(data.hotelAddress)
        } else {
            binding.textShowAddress.visibility = View.GONE
            binding.inputShowAddress.visibility = View.GONE
        }
        binding.textStartTime.setText(getStringRes(R.string.md_xiaobu_checkin_time))
        binding.textStartTime.setDirectionByLocale()
        // The chips receive the joined text "date time" so that one string supplies both the date
        // chip and the time chip.
        SuggestionTimeUtils.bindDateTimeChips(
            context,
            data.checkInDate + " " + data.checkInTime,
            binding.btnStartDate,
            binding.btnStartTime
        )
        binding.textEndTime.setText(getStringRes(R.string.md_xiaobu_checkout_time))
        binding.textEndTime.setDirectionByLocale()
        SuggestionTimeUtils.bindDateTimeChips(
            context,
            data.checkoutDate + " " + data.checkoutTime,
            binding.btnEndDate,
            binding.btnEndTime
        )
        // The date is rebuilt from the current fields on every click, so a time change made
        // earlier is reflected in the picker's starting value.
        binding.btnStartDate.setOnClickListener {
            SuggestionTimeUtils.showDatePickerDialog(
                context,
                SuggestionTimeUtils.parseTimeString(
                    data.checkInDate + " " + data.checkInTime
                ).first
            ) { formattedDate, _, isoFormattedDate ->
                binding.btnStartDate.text = formattedDate
                // Date and time live in separate fields here, so the date picker stores only the
                // third callback value and leaves checkInTime untouched.
                data.checkInDate = isoFormattedDate
            }

        }
        binding.btnStartTime.setOnClickListener {
            SuggestionTimeUtils.showTimePickerDialog(
                context,
                SuggestionTimeUtils.parseTimeString(
                    data.checkInDate + " " + data.checkInTime
                ).first
            ) { formattedTime, _, isoFormattedTime ->
                binding.btnStartTime.text = formattedTime
                // Only the time part is stored, and checkInDate is kept as it is.
                data.checkInTime = isoFormattedTime
            }

        }
        binding.btnEndDate.setOnClickListener {
            SuggestionTimeUtils.showDatePickerDialog(
                context,
                SuggestionTimeUtils.parseTimeString(
                    "${data.checkoutDate} ${data.checkoutTime}"
                ).first
            ) { formattedDate, _, isoFormattedDate ->
                binding.btnEndDate.text = formattedDate
                // Check-out edits go to their own pair of fields, independent of check-in.
                data.checkoutDate = isoFormattedDate
            }

        }
        binding.btnEndTime.setOnClickListener {
            SuggestionTimeUtils.showTimePickerDialog(
                context,
                SuggestionTimeUtils.parseTimeString(
                    "${data.checkoutDate} ${data.checkoutTime}"
                ).first
            ) { formattedTime, _, isoFormattedTime ->
                binding.btnEndTime.text = formattedTime
                // Stores only the time part of check-out.
                data.checkoutTime = isoFormattedTime
            }

        }
    }


    /**
     * Fills the layout for a movie order. Start and end share one date field, showDate, and differ
     * only in showStartTime and showEndTime. Both the start and end rows are always shown.
     */
    private fun bindMovieFields(
        context: Context, data: OrderMovie, binding: LayoutDetailDialogEditSuggestionBinding
    ) {
        if (!data.showName.isNullOrEmpty()) {
            binding.textShowName.setText(getStringRes(R.string.md_xiaobu_show_name))
            binding.inputShowName.editText.setText(data.showName)
        } else {
            binding.textShowName.visibility = View.GONE
            binding.inputShowName.visibility = View.GONE
        }
        if (!data.showAddress.isNullOrEmpty()) {
            binding.textShowAddress.setText(getStringRes(R.string.md_xiaobu_show_address))
            binding.inputShowAddress.editText.setText(data.showAddress)
        } else {
            binding.textShowAddress.visibility = View.GONE
            binding.inputShowAddress.visibility = View.GONE
        }
        binding.textStartTime.setText(getStringRes(R.string.md_schedule_start_time))
        binding.textStartTime.setDirectionByLocale()
        // The start row joins the shared date with the start time.
        SuggestionTimeUtils.bindDateTimeChips(
            context,
            data.showDate + " " + data.showStartTime,
            binding.btnStartDate,
            binding.btnStartTime
        )
        binding.textEndTime.setText(getStringRes(R.string.md_schedule_end_time))
        binding.textEndTime.setDirectionByLocale()
        // The end row joins the same shared date with the end time.
        SuggestionTimeUtils.bindDateTimeChips(
            context,
            data.showDate + " " + data.showEndTime,
            binding.btnEndDate,
            binding.btnEndTime
        )
        binding.btnStartDate.setOnClickListener {
            SuggestionTimeUtils.showDatePickerDialog(
                context,
                SuggestionTimeUtils.parseTimeString(
                    data.showDate + " " + data.showStartTime
                ).first
            ) { formattedDate, _, isoFormattedDate ->
                binding.btnStartDate.text = formattedDate
                // The start date picker writes the shared showDate, which the end row's pickers
                // also read.
                data.showDate = isoFormattedDate
            }

        }
        binding.btnStartTime.setOnClickListener {
            SuggestionTimeUtils.showTimePickerDialog(
                context,
                SuggestionTimeUtils.parseTimeString(
                    data.showDate + " " + data.showStartTime
                ).first
            ) { formattedTime, _, isoFormattedTime ->
                binding.btnStartTime.text = formattedTime
                data.showStartTime = isoFormattedTime
            }

        }
        binding.btnEndDate.setOnClickListener {
            SuggestionTimeUtils.showDatePickerDialog(
                context,
                SuggestionTimeUtils.parseTimeString(
                    "${data.showDate} ${data.showEndTime}"
                ).first
            ) { formattedDate, _, isoFormattedDate ->
                binding.btnEndDate.text = formattedDate
                // The end date picker also writes showDate, so a date picked on either row becomes
                // the starting value for both rows' pickers.
                data.showDate = isoFormattedDate
            }

        }
        binding.btnEndTime.setOnClickListener {
            SuggestionTimeUtils.showTimePickerDialog(
                context,
                SuggestionTimeUtils.parseTimeString(
                    "${data.showDate} ${data.showEndTime}"
                ).first
            ) { formattedTime, _, isoFormattedTime ->
                binding.btnEndTime.text = formattedTime
                // Only the end time field changes here, and showStartTime is left as it was.
                data.showEndTime = isoFormattedTime
            }

        }
    }


    /**
     * Fills the layout for a ticket order. It follows the groupon layout: name and address rows
     * come from the landmark fields, and a single validTime row carries the combined date-time.
     */
    private fun bindTicketFields(
        context: Context, data: OrderTickets, binding: LayoutDetailDialogEditSuggestionBinding
    ) {
        if (!data.landmarkName.isNullOrEmpty()) {
            binding.textShowName.setText(getStringRes(R.string.md_xiaobu_attraction_name))
            binding.inputShowName.editText.setText(data.landmarkName)
        } else {
            binding.textShowName.visibility = View.GONE
            binding.inputShowName.visibility = View.GONE
        }
        if (!data.landmarkAddress.isNullOrEmpty()) {
            binding.textShowAddress.setText(getStringRes(R.string.md_xiaobu_attraction_address))
            binding.inputShowAddress.editText.setText(data.landmarkAddress)
        } else {
            binding.textShowAddress.visibility = View.GONE
            binding.inputShowAddress.visibility = View.GONE
        }
        // A null or empty validTime hides the only time row. The end row and divider below are
        // hidden in every case.
        if (!data.validTime.isNullOrEmpty()) {
            binding.textStartTime.setText(getStringRes(R.string.md_xiaobu_business_time))
            binding.textStartTime.setDirectionByLocale()
            SuggestionTimeUtils.bindDateTimeChips(
                context, data.validTime.toString(), binding.btnStartDate, binding.btnStartTime
            )
        } else {
            binding.layoutStartTime.visibility = View.GONE
        }
        binding.dividerLine.visibility = View.GONE
        binding.layoutEndTime.visibility = View.GONE
        binding.btnStartDate.setOnClickListener {
            SuggestionTimeUtils.showDatePickerDialog(
                context, SuggestionTimeUtils.parseTimeString(data.validTime.toString()).first
            ) { formattedDate, formattedDateTime, _ ->
                binding.btnStartDate.text = formattedDate
                // Stores the combined date-time, the same form that parseTimeString reads back on
                // the next click.
                data.validTime = formattedDateTime
            }

        }
        binding.btnStartTime.setOnClickListener {
            SuggestionTimeUtils.showTimePickerDialog(
                context, SuggestionTimeUtils.parseTimeString(data.validTime.toString()).first
            ) { formattedTime, formattedDateTime, _ ->
                binding.btnStartTime.text = formattedTime
                data.validTime = formattedDateTime
            }

        }
    }


    /**
     * Copies the name input into whichever name field the order type uses, after every change. The
     * data is held as Any and dispatched by its runtime type, so a type outside these four is left
     * unchanged, but the confirm button is still re-evaluated.
     */
    class OrderNameWatcher(
        private val data: Any,
        private val binding: LayoutDetailDialogEditSuggestionBinding,
        private val dialog: AlertDialog
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * The text is read from the bound EditText rather than from s; both hold the same content
         * in this callback.
         */
        override fun afterTextChanged(s: Editable?) {
            when (data) {
                is OrderGroupon -> {
                    data.orderName = binding.inputShowName.editText.text.toString()
                }

                is OrderHotel -> {
                    data.hotelName = binding.inputShowName.editText.text.toString()
                }

                is OrderTickets -> {
                    data.landmarkName = binding.inputShowName.editText.text.toString()
                }

                is OrderMovie -> {
                    data.showName = binding.inputShowName.editText.text.toString()
                }
            }
            // Re-checks the confirm button on each edit, so clearing the name disables confirm
            // straight away.
            updateConfirmEnabled(dialog, binding)
        }
    }


    /**
     * Does the same job as OrderNameWatcher for the address input, mapping it to seller,
     * hotelAddress, landmarkAddress or showAddress.
     */
    class OrderAddressWatcher(
        private val data: Any,
        private val binding: LayoutDetailDialogEditSuggestionBinding,
        private val dialog: AlertDialog
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            when (data) {
                is OrderGroupon -> {
                    data.seller = binding.inputShowAddress.editText.text.toString()
                }

                is OrderHotel -> {
                    data.hotelAddress = binding.inputShowAddress.editText.text.toString()
                }

                is OrderTickets -> {
                    data.landmarkAddress = binding.inputShowAddress.editText.text.toString()
                }

                is OrderMovie -> {
                    data.showAddress = binding.inputShowAddress.editText.text.toString()
                }
            }
            // Address edits re-check the same combined rule as name edits.
            updateConfirmEnabled(dialog, binding)
        }
    }

    /**
     * Enables confirm only when every visible input is non-empty, and a hidden input always counts
     * as valid. For example, a hotel with name "A" and no address has its address row hidden;
     * clearing the name gives false and true, so confirm is disabled.
     */
    private fun updateConfirmEnabled(
        dialog: AlertDialog, binding: LayoutDetailDialogEditSuggestionBinding
    ) {
        // Getting the positive button needs a dialog that has already been shown. This is met
        // because the watchers that call this method are attached only after show.
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val nameValid =
            if (binding.inputShowName.visibility == View.VISIBLE) !binding.inputShowName.editText.text.isNullOrEmpty() else true
        val addressValid =
            if (binding.inputShowAddress.visibility == View.VISIBLE) !binding.inputShowAddress.editText.text.isNullOrEmpty() else true
        button.isEnabled = nameValid && addressValid
    }

    /**
     * Builds and shows the dialog for already-bound data and returns it, or returns null when data
     * is null. The same data object is captured by the click listener and the watchers, so edits
     * made in place are what confirm serializes.
     */
    private fun <T> createSuggestionDialog(
        context: Context,
        data: T,
        binding: LayoutDetailDialogEditSuggestionBinding,
        titleResId: Int,
        messageResId: Int,
        trackMap: HashMap<String, String>,
        suggestionListener: (str: String) -> Unit
    ): AlertDialog? {
        return if (data != null) {
            val dialogListener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        AiMemoryLog.debug(TAG, "createSuggestionDialog, click BUTTON_POSITIVE")
                        // Serializes the data as it stands at click time, including every watcher
                        // and picker change, and passes the JSON to the caller.
                        suggestionListener(data.toJson())
                    }

                    DialogInterface.BUTTON_NEGATIVE -> {
                        AiMemoryLog.debug(TAG, "createSuggestionDialog, click BUTTON_NEGATIVE")
                        // Cancel overwrites resource_list in the caller's trackMap before sending
                        // the click event. That map was earlier set up for exposure tracking in
                        // showEditSuggestionDialog.
                        trackMap["resource_list"] =
                            context.resources.getString(R.string.track_md_dialog_cancel_res)
                        DetailTrackUtils.sendClickEvent(trackMap)
                    }
                }
            }
            val builder = COUIAlertDialogBuilder(
                context, com.support.dialog.R.style.COUIAlertDialog_Bottom
            )
            builder.setView(binding.root)
            builder.setTitle(titleResId)
            builder.setMessage(messageResId)
            builder.setPositiveButton(R.string.text_button_confirm, dialogListener)
            builder.setNegativeButton(R.string.text_button_cancel, dialogListener, false)
            builder.setBlurBackgroundDrawable(true)
            // Watchers are added after show, so the setText calls made while binding never fire
            // them. As a result, the confirm button's state before the first edit is not set by
            // updateConfirmEnabled.
            val dialog = builder.show(null)
            binding.inputShowName.editText.addTextChangedListener(
                OrderNameWatcher(data, binding, dialog)
            )
            binding.inputShowAddress.editText.addTextChangedListener(
                OrderAddressWatcher(data, binding, dialog)
            )
            dialog

        } else {
            null
        }
    }

    /**
     * Public entry point. The sceneName selects the order type, and subSceneData is decoded into
     * it. An unknown scene, or JSON that fails to decode, gives no dialog, and no styling or
     * tracking happens. editTextResId chooses which input the keyboard targets.
     */
    fun showEditSuggestionDialog(
        context: Context,
        sceneName: String,
        subSceneData: String,
        binding: LayoutDetailDialogEditSuggestionBinding,
        trackMap: HashMap<String, String>,
        isAutoShowKeyboard: Boolean = true,
        editTextResId: Int = R.id.input_show_name,
        suggestionListener: (str: String) -> Unit
    ) {
        AiMemoryLog.debug(
            TAG,
            "showEditSuggestionDialog, sceneName=$sceneName, subSceneData=$subSceneData"
        )

        var dialog = when (sceneName) {
            "order_tickets" -> {
                // A decode result of null falls through to null, so no dialog is shown.
                val data = subSceneData.fromJsonWithSerializer<OrderTickets>()
                if (data != null) {
                    bindTicketFields(context, data, binding)
                    createSuggestionDialog(
                        context, data, binding, R.string.md_xiaobu_remind_edit3,
                        R.string.md_xiaobu_edit_hint3, trackMap, suggestionListener
                    )
                } else {
                    null
                }
            }

            "order_groupon" -> {
                val data = subSceneData.fromJsonWithSerializer<OrderGroupon>()
                if (data != null) {
                    bindGrouponFields(context, data, binding)
                    createSuggestionDialog(
                        context, data, binding, R.string.md_xiaobu_remind_edit1,
                        R.string.md_xiaobu_edit_hint1, trackMap, suggestionListener
                    )
                } else {
                    null
                }
            }

            "order_hotel" -> {
                val data = subSceneData.fromJsonWithSerializer<OrderHotel>()
                if (data != null) {
                    bindHotelFields(context, data, binding)
                    createSuggestionDialog(
                        context, data, binding, R.string.md_xiaobu_remind_edit2,
                        R.string.md_xiaobu_edit_hint2, trackMap, suggestionListener
                    )
                } else {
                    null
                }
            }

            "order_movie" -> {
                val data = subSceneData.fromJsonWithSerializer<OrderMovie>()
                if (data != null) {
                    bindMovieFields(context, data, binding)
                    createSuggestionDialog(
                        context, data, binding, R.string.md_xiaobu_remind_edit4,
                        R.string.md_xiaobu_edit_hint4, trackMap, suggestionListener
                    )
                } else {
                    null
                }
            }

            else -> {
                null
            }
        }
        // Every step below runs only when a dialog was actually created.
        dialog?.let {
            // The platform message view is looked up by its standard id and styled only if it is a
            // TextView.
            it.findViewById<View>(android.R.id.message)?.apply {
                if (this is TextView) {
                    this.setDirectionByLocale()
                    this.setTextAppearance(context, R.style.CustomDialogMessageStyle)
                }
            }
            binding.inputShowName.editText.apply {
                isFastDeletable = false
                setDirectionByLocale()
                // Limits each input to 100 characters. Filters apply only to changes made after
                // they are set, so text filled in by the bind functions is not cut here.
                filters = arrayOf(InputFilter.LengthFilter(100))
            }
            binding.inputShowAddress.editText.apply {
                isFastDeletable = false
                setDirectionByLocale()
                filters = arrayOf(InputFilter.LengthFilter(100))
            }
            // The keyboard opens on the view found by editTextResId, which defaults to the name
            // input.
            if (isAutoShowKeyboard) {
                it.autoShowKeyboard(binding.root, editTextResId)
            }
            // Tags the exposure with this card id and the normal resource label before the track
            // info is merged into the root view.
            trackMap["card_id"] = "breenoSuggestEditCard"
            trackMap["resource_list"] =
                context.resources.getString(R.string.track_md_dialog_normal_res)
            DetailTrackUtils.mergeTrackInfo(binding.root, trackMap)
            // Exposure is marked as started here and ended in the dismiss listener, so each shown
            // dialog records one start and one end.
            DetailTrackUtils.trackCardExposure(true, binding.root)
            it.setOnDismissListener {
                DetailTrackUtils.trackCardExposure(false, binding.root)
            }
        }
    }
}
