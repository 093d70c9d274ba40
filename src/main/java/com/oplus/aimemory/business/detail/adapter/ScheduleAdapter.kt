/*
 * Shows a list of schedule and to-do recommendations as cards and lets the user add, open, edit or
 * delete them. ScheduleAdapter diffs MemorySchedule items, creates view holders and gets
 * MemoryDetailViewModel from the RecyclerView's lifecycle owner when attached. Each
 * ScheduleViewHolder styles its card by type and added state and routes taps. A tap on a card not
 * yet added starts the add flow behind a runtime calendar permission request. A tap on an added
 * card opens its calendar event, and a long press opens an edit/delete menu whose results go to
 * the view model.
 */
package com.oplus.aimemory.business.detail.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.business.detail.MemoryDetailViewModel
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.databinding.ItemScheduleBinding
import com.oplus.aimemory.business.detail.diff.DetailEntryDiffCallback
import com.oplus.aimemory.business.detail.ext.createEditDeletePopup
import com.oplus.aimemory.business.detail.ext.context
import com.oplus.aimemory.business.detail.ext.resources
import com.oplus.aimemory.business.detail.ext.getString
import com.oplus.aimemory.business.detail.model.MemorySchedule
import com.oplus.aimemory.business.detail.utils.AddScheduleFlow
import com.oplus.aimemory.business.detail.utils.CalendarDataAccessor
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.business.detail.utils.ScheduleDialogUtils
import com.oplus.aimemory.base.PermissionActivity
import com.oplus.aimemory.base.PermissionUtils
import com.oplus.aimemory.base.superlink.PopupMenuHelper
import com.oplus.aimemory.base.superlink.SuperLinkUtils
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.resetTextView
import com.oplus.aimemory.info.DeviceInfoUtils
import com.oplus.aimemory.utils.IntervalChecker
import com.oplus.aimemory.widget.ToastUtil

/**
 * The context is reused to inflate rows and start the calendar add flow; the add flow only runs
 * when it is a PermissionActivity.
 */
class ScheduleAdapter(
    private val context: Context,
    private val addScheduleListener: (Int, ScheduleAction, MemorySchedule) -> Unit
) :
    ListAdapter<MemorySchedule, ScheduleAdapter.ScheduleViewHolder>(DetailEntryDiffCallback()),
    ShareModeTarget {
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView, and only if
     * the lifecycle owner is a ViewModelStoreOwner; every use goes through ?. so edits and deletes
     * are dropped while it is null.
     */
    private var viewModel: MemoryDetailViewModel? = null
    /**
     * Shared by all rows, so a tap on one card can suppress a quick tap on another.
     */
    private val throttle = IntervalChecker()
    /**
     * Ignores the schedule it is handed and instead builds a MemorySchedule from whatever item is
     * at the given position when it is invoked, so the position must still be valid at that
     * moment.
     */
    private val actionListener =
        object : (Int, ScheduleAction, MemorySchedule) -> Unit {

            override fun invoke(
                position: Int,
                action: ScheduleAction,
                memorySchedule: MemorySchedule
            ) {
                addScheduleListener(
                    position,
                    action,
                    MemorySchedule(getItem(position))
                )
            }
        }
    private var shareMode = false

    /**
     * Only stores the flag; rows already on screen keep their add label until they are bound
     * again.
     */
    override fun setShareMode(value: Boolean) {
        shareMode = value
    }

    fun isShareMode(): Boolean {
        return shareMode
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val schedule = getItem(position)
        holder.bind(schedule)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val binding = ItemScheduleBinding.inflate(LayoutInflater.from(context), parent, false)
        return ScheduleViewHolder(binding, actionListener)
    }

    /**
     * The view model comes from the owner found in the view tree, so it is the same instance that
     * owner's other users get, not one private to this adapter.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val lifecycleOwner = recyclerView.findViewTreeLifecycleOwner()
        viewModel = if (lifecycleOwner is ViewModelStoreOwner) {
            ViewModelProvider(lifecycleOwner)[MemoryDetailViewModel::class.java]
        } else {
            null
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        viewModel = null
    }


    /**
     * Inner so it can reach the adapter's view model, throttle, context and share-mode flag.
     */
    inner class ScheduleViewHolder(
        private val binding: ItemScheduleBinding,
        private val clickListener: (Int, ScheduleAction, MemorySchedule) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("ClickableViewAccessibility")
        fun bind(memorySchedule: MemorySchedule) {
            binding.content.text = memorySchedule.content
            // 日程和待办
            val tagText = getTagText(memorySchedule.type)
            var addString = R.string.action_schedule_add
            var color: Int
            // Any type other than "schedule" is styled as a to-do.
            if (memorySchedule.type == "schedule") {
                binding.root.setBackgroundResource(R.drawable.md_schedule_item_bg)
                binding.hdLine.setBackgroundResource(R.drawable.md_schedule_item_hd)
                color = resources.getColor(R.color.action_schedule_add_text_color, null)
            } else {
                binding.root.setBackgroundResource(R.drawable.md_todo_item_bg)
                binding.hdLine.setBackgroundResource(R.drawable.md_todo_item_hd)
                color = resources.getColor(R.color.md_todo_item_add_color, null)
            }
            // Items already added show the "added" label and color
            if (memorySchedule.state == 1) {
                color = resources.getColor(R.color.action_schedule_added_text_color, null)
                addString = R.string.action_schedule_added
            }
            val startTime = memorySchedule.time.replace("T", " ")
            // A stored start time above zero wins; otherwise the ISO-like time string is parsed,
            // and if that fails the current time is used, so the card always shows some time.
            val startTimeMills = if (memorySchedule.startTime > 0) {
                memorySchedule.startTime
            } else {
                DateFormatUtils.parseMillis(memorySchedule.time,"yyyy-MM-dd'T'HH:mm")
                    ?: System.currentTimeMillis()
            }
            // Writes the computed start back into the item, so later binds skip parsing and
            // addToCalendar can compare endTime against a real start.
            memorySchedule.startTime = startTimeMills

            // Schedules show the tag, a separator and the start formatted as yyyy/MM/dd HH:mm;
            // to-dos show only the tag.
            val time = if (memorySchedule.type == "schedule") {
                "${resources.getString(tagText)}${resources.getString(R.string.schedule_dot)}${DateFormatUtils.formatMillis(startTimeMills,"yyyy/MM/dd HH:mm")}"
            } else {
                resources.getString(tagText)
            }
            // The text view is reset before the new text is set because holders are recycled
            // between rows.
            binding.time.resetTextView()
            binding.time.text = time
            // The add/added label is hidden in share mode.
            binding.tvAdd.visibility = if (!isShareMode()) View.VISIBLE else View.GONE
            binding.tvAdd.setText(addString)
            binding.tvAdd.setTextColor(color)

            val flag = if (memorySchedule.type == "schedule") {
                getStringRes(R.string.track_flag_schedule)
            } else {
                getStringRes(R.string.track_flag_todo)
            }
            // State 0 means not added yet and starts an add flow; any other state is treated as
            // added and opens the calendar event by its eventId.
            binding.root.setOnClickListener { view ->
                if (!throttle.isIntervalPassed()) {
                    return@setOnClickListener
                }
                if(memorySchedule.state == 0) {
                    if (memorySchedule.type == "schedule") {
                        addToCalendar(memorySchedule)
                    } else {
                        openOrAddSchedule(memorySchedule)
                    }
                    DetailTrackUtils.trackViewClick(
                        view,
                        getString(
                            R.string.track_md_recommend_add,
                            absoluteAdapterPosition.toString(),
                            flag
                        )
                    )
                }else{
                    CalendarDataAccessor.openCalendarEvent(view.context,memorySchedule.eventId)

                }

            }
            // The same flag fills both placeholders of the menu tracking resource, and the result
            // is attached to the content view so popup and edit tracking can read it later.
            val trackMap = DetailTrackUtils.createCardTrackMap(
                cardId = "recommendListModifyCard",
                resourceList = getString(R.string.track_md_recommend_menu, flag, flag)
            )
            DetailTrackUtils.mergeTrackInfo(binding.content, trackMap)
            // Returns showPopupMenu's true, so the long press is consumed and no click follows it.
            binding.root.setOnLongClickListener { view ->
                showPopupMenu(absoluteAdapterPosition, memorySchedule)
            }
        }

        /**
         * Only the exact string "schedule" picks the schedule tag; every other value, including an
         * empty one, gets the to-do tag.
         */
        private fun getTagText(type: String): Int {
            return if (type == "schedule") {
                R.string.text_memory_schedule_tag
            } else {
                R.string.text_memory_schedule_todo_tag
            }
        }

        private fun showPopupMenu(position: Int,schedule: MemorySchedule):Boolean {
            AiMemoryLog.info(TAG, "showPopupMenu")
            val flag = if (schedule.type == "schedule") {
                getStringRes(R.string.track_flag_schedule)
            } else {
                getStringRes(R.string.track_flag_todo)
            }
            // The first lambda is the modify action and the second the delete action; both log a
            // tracking click on the content view before acting.
            val listWindow: COUIPopupListWindow = PopupMenuHelper.createEditDeletePopup(
                itemView.context,
                {
                    DetailTrackUtils.trackViewClick(
                        binding.content,
                        getString(R.string.track_md_recommend_menu_modify, flag)
                    )
                    modifySchedule(itemView.context, schedule)
                },
                {
                    DetailTrackUtils.trackViewClick(
                        binding.content,
                        getString(R.string.track_md_recommend_menu_delete, flag)
                    )
                    viewModel?.deleteSchedule(schedule)
                }
            )

            // The menu is anchored to the card at half its width and at its full height, so a 1000
            // by 200 pixel card gets offsets of 500 and 200.
            listWindow.show(
                itemView,
                itemView.width / 2,
                itemView.height
            )
            // Exposure is tracked true when the menu opens and false when it is dismissed, which
            // pairs the two events for each menu shown.
            listWindow.setOnDismissListener {
                DetailTrackUtils.trackCardExposure(false, binding.content)
            }
            DetailTrackUtils.trackCardExposure(true, binding.content)
            return true
        }

        /**
         * Schedules use the full edit dialog and to-dos the single-field dialog; in both cases the
         * edited result goes to changeSchedule, which is skipped if the view model is gone.
         */
        private fun modifySchedule(context: Context, schedule: MemorySchedule) {
            if (schedule.type == "schedule") {
                ScheduleDialogUtils.showEditDialog(
                    context = context,
                    schedule = schedule,
                    DetailTrackUtils.collectTrackInfo(binding.content),
                    {
                        viewModel?.changeSchedule(it)
                    }
                )
            } else {
                ScheduleDialogUtils.showSingleEditDialog(
                    context = context,
                    schedule = schedule,
                    DetailTrackUtils.collectTrackInfo(binding.content),
                    {
                        viewModel?.changeSchedule(it)
                    }
                )
            }
        }

        private fun openOrAddSchedule(schedule: MemorySchedule) {
            var isOpenSuccess: Boolean
            // On devices for which isNewOplusVersion returns true, to-dos go through the same
            // calendar add flow as schedules; otherwise they are handed to the notes app, with a
            // toast when it cannot be opened.
            if (DeviceInfoUtils.isNewOplusVersion()) {
                addToCalendar(schedule)
            } else {
                isOpenSuccess = SuperLinkUtils.openNotesTodo(context, schedule.content, schedule.time)
                if (!isOpenSuccess) {
                    ToastUtil.showShortToast(
                        getStringRes(
                            com.oplus.aimemory.base.R.string.toast_not_found,
                            getStringRes(com.oplus.aimemory.base.R.string.app_note)
                        )
                    )
                }
            }
        }

        private fun addToCalendar(schedule: MemorySchedule) {
            // Clamps the end so it is never before the start; a start of 1000 with an end of 0
            // becomes an end of 1000.
            if (schedule.endTime < schedule.startTime) {
                schedule.endTime = schedule.startTime
            }

            // Without a PermissionActivity no permission can be requested, so the click does
            // nothing.
            val activity = context as? PermissionActivity ?: return
            PermissionUtils.requestPermissions(activity,
                CalendarDataAccessor.PERMISSIONS, object : PermissionUtils.PermissionCallback {
                    // Called when only some permissions are granted; the flow starts only if the
                    // granted list still covers calendar access.
                    override fun onPermissionsGranted(permissionGrantedList: MutableList<String>) {
                        if (CalendarDataAccessor.hasCalendarPermission(permissionGrantedList)) {
                            AddScheduleFlow.onStart(activity, schedule)
                        }
                    }

                    override fun onPermissionsRationale(permissionRationaleList: MutableList<String>) {
                        // The rationale dialog is shown only while the calendar permissions are
                        // still missing; cancel just logs, and settings opens the app's system
                        // settings page.
                        if (!PermissionUtils.hasPermissions(
                                activity,
                                CalendarDataAccessor.PERMISSIONS
                            )
                        ) {
                            val dialog = PermissionUtils.createDialog(
                                activity,
                                context.getString(R.string.permission_calendar_rationale_title),
                                context.getString(
                                    R.string.permission_calendar_rationale_content,
                                    context.getString(com.oplus.aimemory.base.R.string.app_name)
                                ),
                                context.getString(R.string.permission_rationale_cancel),
                                context.getString(R.string.permission_rationale_settings)
                            ) { dialog, i ->
                                when (i) {
                                    DialogInterface.BUTTON_NEGATIVE -> AiMemoryLog.debug(
                                        TAG,
                                        "click BUTTON_NEGATIVE"
                                    )

                                    DialogInterface.BUTTON_POSITIVE -> PermissionUtils.openAppSettings(
                                        activity
                                    )
                                }
                            }
                            dialog.show()
                        }
                    }

                    // With every requested permission granted, the add flow starts directly.
                    override fun onAllPermissionsGranted() {
                        AddScheduleFlow.onStart(activity, schedule)
                    }

                    // A denial is left silent: no toast, no dialog.
                    override fun onPermissionsNotGranted(permissionNotGrantedList: MutableList<String>) {
                    }

                }
            )
        }

    }

    companion object {
        /**
         * Log tag used by the popup and permission-dialog logging in this adapter.
         */
        private const val TAG = "ScheduleTodoAdapter"
    }
}
