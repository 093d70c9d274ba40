/*
 * Gathers the app's page launches as extension functions on Activity and Fragment. Most build an
 * intent from a fixed action string plus page keys, copy any caller Bundle on top and start it.
 * The Fragment forms usually forward to the Activity forms through activity?, which does nothing
 * once the fragment is detached. openWebPage also guards the web page with the agreement flag, a
 * stored network permission and a confirmation dialog. replaceFragmentWithAnim swaps fragments
 * inside the caller's container with slide animations and a back-stack entry.
 */
package com.oplus.aimemory.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.ext.applyWebData
import com.oplus.aimemory.business.conversation.ConversationActivity
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.utils.AuthorizationUtils

/** ==========================================================================
 *  Public entry
 *  ========================================================================= */
fun Fragment.openDetail(
  memoryId  : String,
  extras    : Bundle? = null
) {
  // When the fragment is detached, activity is null and nothing starts, with no error.
  activity?.openDetail(memoryId, extras)
}

fun Activity.openDetail(
  memoryId: String,
  extras  : Bundle? = null
) {
  // Caller extras are added after the fixed keys, so a caller value for "pageType", "pageId" or
  // "id" replaces them. For example, memoryId "42" gives pageId "detail-42".
  val intent = Intent("com.oplus.aimemory.action.VIEW_DETAIL").apply {
    putExtra("pageType", "detail")
    putExtra("pageId",   "detail-%s".format(memoryId))
    putExtra("id",       memoryId)
    if (extras != null) putExtras(extras)
  }
  // A failed start, such as no activity handling the action, is swallowed and nothing is shown.
  runCatching {
    this.startActivity(intent)
  }
}

/**
 * Fragment.startActivity throws IllegalStateException when the fragment is not attached, unlike
 * the forms that forward through activity?.
 */
fun Fragment.openSearch( extras: Bundle? = null) {
  val intent = Intent("com.oplus.aimemory.action.VIEW_SEARCH")
  if (extras != null) {
    intent.putExtras(extras)
  }
  // Unlike the Activity variants, this is not wrapped in runCatching, so a failed start throws to
  // the caller.
  startActivity(intent)
}

fun Activity.openSettings(extras: Bundle? = null) {
  val intent = Intent("com.oplus.aimemory.action.VIEW_SETTINGS")
  if (extras != null) {
    intent.putExtras(extras)
  }
  // This is written after the caller extras, so "from_channel" is always -1 whatever the caller
  // passed.
  intent.putExtra("from_channel",-1)
  // No runCatching here, so ActivityNotFoundException reaches the caller when no activity answers
  // the action.
  this.startActivity(intent)
}

fun Fragment.openSettings(extras: Bundle? = null) {
  activity?.openSettings(extras)
}

fun openWebPage(activity: Activity?, webTitle: String) {
  // ----------------------------------------------------------
  // Shared Launch Logic
  // ----------------------------------------------------------
  fun Activity.launchWebView() {
    // Every path below launches the same way, with the title under "web_title" before applyWebData
    // runs on the intent.
    val bundle = Bundle().apply {
      putString("web_title", webTitle)
    }

    // The package is pinned to this app, so the action resolves only to this app's own web view
    // activity.
    val intent = Intent("com.oplus.aimemory.action.VIEW_WEB_VIEW").apply {
      putExtras(bundle)
      applyWebData()

      `package` = AppContextHolder.context.packageName
    }

    startActivity(intent)
  }

  // Only a flag value of exactly 1 counts as granted. The flag is read before the null check, so
  // it is read even when nothing is launched.
  val agreementGranted = (AuthorizationUtils.readAgreementFlag() == 1)

  if (activity == null) return
  // This is read only once an activity is present, and it defaults to false, so with no stored
  // value and no agreement the dialog path is taken.
  val networkAlreadyAllowed = SpHelper
    .getBoolean(key = "key_allow_network", defValue = false)

  // ----------------------------------------------------------
  // Case 1: Agreement granted or network already allowed → launch directly
  // ----------------------------------------------------------
  if (agreementGranted || networkAlreadyAllowed) {
    activity.launchWebView()
    return
  }

  // ----------------------------------------------------------
  // Case 2: Not allowed → show confirmation dialog
  // ----------------------------------------------------------
  if (ActionThrottle.isThrottled()) return
  // Reached only when neither the agreement nor the stored permission allows the page and
  // ActionThrottle lets the call through; a throttled call shows no dialog.
  COUIAlertDialogBuilder(activity).apply {
    setTitle(R.string.dialog_request_network_title)


    // --------------------------------------------
    // Positive button → user agrees
    // --------------------------------------------
    setPositiveButton(R.string.dialog_request_network_positive) { _, _ ->
      // user agrees to allow network
      SpHelper.putBoolean(key = "key_allow_network", value = true)
      // The preference is stored before launching, so the dialog is not shown again even if this
      // launch fails.
      activity.launchWebView()
    }

    // --------------------------------------------
    // Negative button → user refuses
    // --------------------------------------------
    setNegativeButton(R.string.dialog_request_network_negative) { _, _ -> }

  }.show()
}


fun Activity.showPowerUsageDialog() {
  COUIAlertDialogBuilder(this).apply {
    setTitle(R.string.dialog_goto_power_usage_detail_title)
    setMessage(R.string.dialog_goto_power_usage_detail_message)

    // The settings action opens the power usage detail of one fixed package, given as a package:
    // URI. This startActivity is not wrapped, so a device without that settings screen throws from
    // the click.
    setPositiveButton(R.string.base_main_menu_settings) { dialog, _ ->
      startActivity(
        Intent("android.settings.VIEW_ADVANCED_POWER_USAGE_DETAIL",
          Uri.parse("package:com.coloros.colordirectservice"))
      )
      dialog?.dismiss()
    }

    setNegativeButton(com.oplus.aimemory.commonres.R.string.action_cancel) { dialog, _ -> dialog?.dismiss() }
    // With cancel disabled, back and outside taps do not close the dialog. Only the two buttons
    // do.
    setCancelable(false)
    setBlurBackgroundDrawable(true)

  }.show()
}

fun Activity.openGallery() {
  runCatching {
    val uri = Uri.parse("gallery://gallery.oplus.com/main")
    startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
      // NEW_TASK starts the gallery in its own task. Any failure, such as no handler for the URI,
      // is swallowed.
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
  }
}

fun Fragment.replaceFragmentWithAnim(
  originalFragment: Fragment,
  fragment: Fragment,
  extras: Bundle? = null
) {
  if (extras != null) {
    // Existing arguments on the target are kept when extras is null.
    fragment.arguments = extras
  }

  // The new fragment goes into the container whose id is this fragment's id.
  val containerId = this.id
  val manager = this.parentFragmentManager
  // add plus hide, rather than replace, keeps the original fragment and its views alive under the
  // new one. addToBackStack lets back reverse the whole transaction, showing the original again
  // with the last two animations. commit runs asynchronously and throws if the host has already
  // saved its state.
  manager.beginTransaction()
    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
    .add(containerId, fragment)
    .addToBackStack(null)
    .hide(originalFragment)
    .commit()
}

/**
 * Starts any action with only the caller's extras and no page keys; a detached fragment throws
 * from startActivity.
 */
fun Fragment.startAction(action: String, extras: Bundle? = null) {
  val intent = Intent(action)
  if (extras != null) {
    intent.putExtras(extras)
  }
  startActivity(intent)
}

/**
 * Starts ConversationActivity by its class, so unlike the action-based launches it needs no intent
 * filter to resolve.
 */
fun Activity.openConversation(extras: Bundle? = null) {
  startActivity(
    Intent(this, ConversationActivity::class.java)
  )
}

fun Activity.openDeletedList(extras: Bundle? = null){
  // Only the two page keys are fixed here, and caller extras may replace them because putExtras
  // runs last.
  val intent = Intent("com.oplus.aimemory.action.VIEW_DELETED").apply {
    putExtra("pageType", "deleted")
    putExtra("pageId", "deleted")
    if (extras != null) {
      putExtras(extras)
    }
  }

  // Not wrapped in runCatching, unlike openDetail and openLabel, so a failed start throws to the
  // caller.
  startActivity(intent)
}

fun Fragment.openDeletedList(extras: Bundle? = null){
  activity?.openDeletedList(extras)
}

fun Activity.openMemoryList(extras: Bundle? = null){
  val intent = Intent("com.oplus.aimemory.action.VIEW_MEMORY_LIST").apply {
    // CLEAR_TASK with NEW_TASK removes every activity in the task, including this one, so the list
    // becomes the new root.
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    if (extras != null) {
      putExtras(extras)
    }
  }

  this.startActivity(intent)
}

fun Activity.openLabel(
  labelId   : String,
  labelName: String,
  from: String = "",
  extras    : Bundle? = null
) {
  val intent = Intent("com.oplus.aimemory.action.VIEW_LABEL").apply {
    putExtra("pageType", "label")
    // pageId is "label-" plus labelId, so labelId "7" gives "label-7"; the from extra is always
    // written, even with its default.
    putExtra("pageId",   "label-%s".format(labelId))
    putExtra("labelId",     labelId)
    putExtra("labelName",   labelName)
    putExtra("from",         from)
    if (extras != null) putExtras(extras)
  }
  // As with openDetail, a failed start is silently ignored.
  runCatching { startActivity(intent) }
}

fun Fragment.openLabel(
  labelId   : String,
  labelName: String,
  from: String = "",
  extras    : Bundle? = null
) {
  // This does nothing when the fragment is not attached to an activity.
  activity?.openLabel(labelId, labelName, from, extras)
}

fun Fragment.openSource(
  pkgName: String,
  appName: String,
  extras    : Bundle? = null
) {
  val intent = Intent("com.oplus.aimemory.action.VIEW_SOURCE").apply {
    putExtra("pageType", "source")
    // pkgName "x.y" gives pageId "source-x.y"; startActivity is called on the fragment directly,
    // so a detached fragment or an unhandled action throws to the caller.
    putExtra("pageId", "source-%s".format(pkgName))
    putExtra("pkgName",   pkgName)
    putExtra("appName",   appName)
    if (extras != null) putExtras(extras)
  }

  startActivity(intent)
}

fun Fragment.openCollection(
  collectionId: String,
  collectionName:String,
  collectionDesc:String,
  isRecommend :Boolean = false,
  extras    : Bundle? = null
) {
  val intent = Intent("com.oplus.aimemory.action.COLLECTION_DETAIL").apply {
    putExtra("pageType", "deleted")
    putExtra("pageId", "deleted")
    putExtra("collectionId", collectionId)
    putExtra("collectionName", collectionName)
    putExtra("collectionDesc", collectionDesc)
    // isRecommend travels as a boolean extra and is false unless the caller sets it.
    putExtra("isRecommendCollection", isRecommend)
    if (extras != null) putExtras(extras)
  }

  // Started directly from the fragment, so a detached fragment or an action no activity answers
  // throws to the caller.
  startActivity(intent)
}
