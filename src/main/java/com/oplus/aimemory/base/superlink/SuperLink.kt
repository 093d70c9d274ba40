/*
 * Serves as the shared base for entity popup menus. Subclasses fill menuItems in their init
 * blocks, createMenu turns that list into a popup window, and a tap on an entry goes to
 * onMenuItemClick, which runs the matching system action on the text. menuClick lets the caller
 * observe every tap, and for schedule and to-do it supplies the text that is actually used.
 * resultCallback is invoked only on the older-version to-do path.
 */
package com.oplus.aimemory.base.superlink

import android.content.Context
import com.garberex.appcompat.poplist.COUIPopupListWindow
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.model.NotesResult
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.info.DeviceInfoUtils
import com.oplus.aimemory.utils.ClipboardUtils
import com.oplus.aimemory.utils.ResponsiveUiHelper
import com.oplus.aimemory.utils.ShareHelper
import kotlinx.coroutines.launch

abstract class SuperLink {

    /**
     * Each triple holds an action, a string resource id for its label and a drawable resource id
     * for its icon.
     */
    val menuItems = mutableListOf<Triple<Action, Int, Int>>()

    /**
     * This is read from the holder on every access, so subclass init blocks can use it during
     * construction.
     */
    val appContext: Context
        get() = AppContextHolder.context

    open fun createMenu(
        context: Context,
        data: String,
        resultCallback: (action: Action, result: Any?) -> Unit,
        menuClick: (action: Action, data: String) -> String
    ): COUIPopupListWindow {
        AiMemoryLog.info(TAG, "createMenu: $this, $menuItems")
        AiMemoryLog.verbose(TAG, "createMenu: $data")
        // A null action from the popup returns early, so nothing runs and no callback fires.
        return PopupMenuHelper.createTripleMenuWindow(context, menuItems) {
            onMenuItemClick(context, it ?: return@createTripleMenuWindow, data, resultCallback, menuClick)
        }
    }

    private fun onMenuItemClick(
        context: Context,
        action: Action,
        data: String,
        resultCallback: (action: Action, result: Any?) -> Unit,
        menuClick: (action: Action, data: String) -> String
    ) {
        AiMemoryLog.info(TAG, "onMenuItemClick: action = $action")
        AiMemoryLog.verbose(TAG, "onMenuItemClick: data = $data")
        // For every other action, menuClick runs on the calling thread and its return value is
        // discarded, so the action below still uses the original data.
        if (action != Action.AddAsSchedule && action != Action.AddAsTodo) {
            // Schedule and todo actions invoke menuClick inside their own coroutines
            menuClick.invoke(action, data)
        }

        // Actions without a branch fall into the empty else, so for them only menuClick runs.
        when (action) {
            Action.AddAsSchedule -> {
                // Runs on the IO dispatcher. The string that menuClick returns replaces data as
                // the schedule time.
                AppCoroutineScope.launch(Dispatchers.IO) {
                    val updateData = menuClick.invoke(action, data)
                    SuperLinkUtils.createSchedule(context, time = updateData, timeInitialed = false)
                }
            }

            Action.AddAsTodo -> {
                AppCoroutineScope.launch(Dispatchers.IO) {
                    val updateData = menuClick.invoke(action, data) ?: return@launch
                    // On newer versions the to-do is created through createSchedule with
                    // isSchedule false. Otherwise the notes app is opened, and its success flag
                    // reaches resultCallback from the IO thread.
                    if (DeviceInfoUtils.isNewOplusVersion()) {
                        SuperLinkUtils.createSchedule(
                            context,
                            time = menuClick.invoke(action, data),
                            timeInitialed = false,
                            isSchedule = false
                        )
                    } else {
                        val result = SuperLinkUtils.openNotesTodo(context, null, updateData)
                        resultCallback.invoke(action, NotesResult(result))
                    }
                }
            }

            Action.NavToAddress -> {
                SuperLinkUtils.navigateToAddress(data, context)
            }

            Action.ShareAddress -> {
                ShareHelper.shareText(context, data)
            }

            Action.CallNumber -> {
                SuperLinkUtils.dialNumber(context, data)
            }

            Action.SendSms -> {
                SuperLinkUtils.sendSms(context, data)
            }

            Action.SaveNumber -> {
                SuperLinkUtils.saveContact(context, data)
            }

            Action.NewEmail -> {
                SuperLinkUtils.sendEmail(context, data)
            }

            Action.SaveEmailAddress -> {
                SuperLinkUtils.saveEmailToContact(context, data)
            }

            // The floating view always asks for a zoom window, while the browser entry below asks
            // for one only when the device is unfolded.
            Action.ViewLinkFloating -> {
                SuperLinkUtils.openWebAddress(
                    context, data,
                    fixLink = SuperLinkUtils.normalizeUrl(data),
                    zoomWindow = true
                )
            }

            Action.OpenLinkInBrowser -> {
                SuperLinkUtils.openWebAddress(
                    context, data,
                    fixLink = SuperLinkUtils.normalizeUrl(data),
                    zoomWindow = ResponsiveUiHelper.isUnfolded(context)
                )
            }

            Action.SaveLinkBookmark -> {
                SuperLinkUtils.saveWebBookmark(context, data)
            }

            Action.CopyText -> {
                ClipboardUtils.copyToClipboard(context, data)
            }

            else -> {}
        }
    }

    companion object {
        private const val TAG = "SuperLink"
    }

}
