/*
 * Builds and launches Android intents that hand an item such as a phone number, email address,
 * street address, web link, time range or to-do text to another app. It also offers checks that
 * report whether such an intent would resolve. The object keeps no state beyond its log tag, so
 * any method can be called wherever a Context is at hand. Most actions catch every Throwable and
 * report failure through a log line, a Boolean or Int result, a toast or a dialog rather than by
 * throwing. navigateToAddress and createSchedule each choose between a text-intent route to a
 * fixed service package and a plain system intent, and the calendar route of createSchedule tries
 * two provider URIs in turn.
 */
package com.oplus.aimemory.base.superlink

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.core.net.toUri
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.aimemory.base.model.ScheduleBean
import com.oplus.aimemory.base.model.ScheduleContent
import com.oplus.aimemory.brandconfig.BrandDetector
import com.oplus.aimemory.commonres.R
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.debug.aiMemLogD
import com.oplus.aimemory.debug.aiMemLogE
import com.oplus.aimemory.debug.aiMemLogI
import com.oplus.aimemory.debug.aiMemLogV
import com.oplus.aimemory.debug.aiMemLogW
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.isNullObject
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.utils.ZoomWindowUtils
import com.oplus.aimemory.widget.showLongResToast
import com.oplus.aimemory.widget.showLongToast
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * SuperLink工具类
 */
object SuperLinkUtils {

    private const val TAG = "SuperLink.Utils"

    /**
     * 打电话
     *
     * @param context
     * @param number
     */
    @JvmStatic
    fun dialNumber(context: Context, number: String) {
        // Any failure, including having no dialer app, is logged and swallowed, so the caller gets
        // no signal; isDialSupported can be checked first.
        try {
            Intent(
                Intent.ACTION_DIAL,
                "tel:$number".toUri()
            ).apply {
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application
                // context, start the dialer. ACTION_DIAL only opens the dialer with the number
                // filled in and never places the call.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        } catch (throwable: Throwable) {
            aiMemLogE(TAG, "fail to dail!", throwable)
        }
    }

    /**
     * 发邮件
     * 三方调用尽量使用隐式
     * @param context
     * @param email
     */
    @JvmStatic
    fun sendEmail(
        context: Context,
        email: String?
    ) {
        // The runCatching result is reduced to isFailure, so a missing mail app or any other
        // exception leads to the dialog below instead of a thrown error.
        val error = runCatching {
            val intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", email, null)
            )
            context.startActivity(intent)
            aiMemLogD(TAG, "openEmailAddress success.")
        }.isFailure
        if (error) {
            // The dialog is built on the same context that failed to launch mail. It uses the
            // centered dialog style, a blurred background and a single OK button with no listener.
            COUIAlertDialogBuilder(
                context,
                com.support.dialog.R.style.COUIAlertDialog_Center
            )
                .setTitle(R.string.entity_action_tips_failed_to_send_email)
                .setPositiveButton(R.string.dialog_button_ok, null)
                .setBlurBackgroundDrawable(true).show()
        }
    }

    /**
     * 发短信
     * 三方调用尽量使用隐式
     * @param context
     * @param number
     */
    @JvmStatic
    @SuppressLint("ImplicitIntentDetector")
    fun sendSms(
        context: Context,
        number: String?
    ) {
        try {
            // A null or empty number becomes "", giving an "sms:" URI with no recipient. The
            // sms_view_model extra is always sent as false for the receiving app to read.
            val num = if (!TextUtils.isEmpty(number)) number else ""
            val intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("sms", num, null)
            )
            intent.putExtra("sms_view_model", false)
            // Unlike dialNumber, this adds no NEW_TASK flag, so it expects a context that can
            // start activities directly; failures are only logged.
            context.startActivity(intent)
        } catch (th: Throwable) {
            aiMemLogE(TAG, "fail to send sms.", th)
        }
    }

    /**
     * 保存email到通讯录
     *
     * @param context
     */
    @JvmStatic
    fun saveEmailToContact(context: Context, email: String?) {
        try {
            // The insert-or-edit action with the contact item MIME type lets the user pick an
            // existing contact or create a new one, with the email extra prefilled; a null email
            // is put as a null extra.
            val intent = Intent("android.intent.action.INSERT_OR_EDIT")
            intent.setType("vnd.android.cursor.item/contact")
            intent.putExtra("email", email)
            context.startActivity(intent)
            aiMemLogD(TAG, "saveEmailAddress success.")
        } catch (e: Throwable) {
            aiMemLogE(TAG, "fail to save contact with oplus!", e)
        }
    }

    /**
     * 保存联系人
     *
     * @param context
     * @param name
     * @param number
     * @param company
     * @param title
     * @return
     */
    @JvmStatic
    @SuppressLint("ImplicitIntentDetector")
    fun saveContact(
        context: Context,
        number: String,
        name: String? = null,
        company: String? = null,
        title: String? = null
    ): Boolean {
        // Returns true once startActivity returns and false for any Throwable, which is logged. A
        // null name, company or title is put as a null extra.
        return runCatching {
            val intent = Intent("android.intent.action.INSERT_OR_EDIT")
            intent.setType("vnd.android.cursor.item/contact")
            intent.putExtra("phone", number)
            intent.putExtra("name", name)
            intent.putExtra("company", company)
            intent.putExtra("job_title", title)
            context.startActivity(intent)
            true
        }.onFailure {
            aiMemLogE(TAG, "fail to save contact with oplus!", it)
        }.getOrDefault(false)
    }

    /**
     * 导航
     *
     * @param location
     * @param context
     * @return
     */
    @JvmStatic
    fun navigateToAddress(
        location: String,
        context: Context?
    ): Int {
        // hasOperationDone turns true only after a launch attempt finishes without throwing, and
        // it alone decides whether the toast below is shown. type stays -1 unless the text-intent
        // route reports a code.
        var hasOperationDone = false
        var type = -1
        runCatching {
            // A null context skips everything, so hasOperationDone stays false, the no-map-app
            // toast is shown and -1 is returned.
            if (context != null) {
                // 调用导航
                if (isTextIntentSupported(context)) {
                    // navigateByTextIntent catches its own errors and returns -1. A failed
                    // text-intent launch therefore still marks the operation done and shows no
                    // toast.
                    type = navigateByTextIntent(context, location)
                } else {
                    // The fallback geo URI uses 0,0 coordinates with the address as the q query,
                    // e.g. "geo:0,0?q=Main Street 1". On this route type stays -1 even when the
                    // launch succeeds.
                    val gmmIntentUri = "geo:0,0?q=${location}".toUri()
                    val mapIntent = Intent(
                        Intent.ACTION_VIEW,
                        gmmIntentUri
                    )
                    context.startActivity(mapIntent)
                }
                hasOperationDone = true
            }
        }.onFailure {
            aiMemLogD(TAG, "callContact Fail " + it.message)
        }
        if (!hasOperationDone) {
            showLongResToast(R.string.entity_action_tips_no_map_app_found)
        }

        // The result is 28 or 4 from the text-intent route, and -1 for the geo route, a null
        // context or any failure.
        return type
    }

    /**
     *  创建日程/任务到第三方应用
     *
     * @param context
     * @param time 开始时间与结束时间，以“|”分隔
     * @param timeInitialed
     * @param schedule
     * @param address
     * @param desc
     * @param memoryId
     * @param id
     * @param isSchedule
     */
    @JvmStatic
    fun createSchedule(
        context: Context,
        time: String?,
        timeInitialed: Boolean,
        schedule: String? = null,
        address: String? = null,
        desc: String? = null,
        memoryId: String? = null,
        id: Long? = null,
        isSchedule: Boolean = true,
    ): Boolean {
        // A null or empty time returns false before any launch, on both routes.
        if (time.isNullOrEmpty()) {
            aiMemLogW(TAG, "createScheduleByTextIntent, time=$time")
            return false
        }
        // "1000|2000" gives begin 1000 and end 2000. "1000", with no separator, gives 1000 for
        // both. Three or more parts also take the else branch, so only the first part is used, for
        // both begin and end.
        val times = time.split("|")
        val beginTime: String
        val endTime: String
        if (times.size == 2) {
            beginTime = times[0]
            endTime = times[1]
        } else {
            beginTime = times[0]
            endTime = times[0]
        }
        // timeInitialed picks the route. True sends schedule JSON to the text-intent service;
        // false builds a calendar insert intent through createScheduleIntent.
        if (timeInitialed) {
            // 文本意图
            runCatching {
                val bundle = Bundle()
                // The JSON is nested: a ScheduleContent with begin, end, title and address is
                // serialized first, then wrapped in a ScheduleBean tagged ScheduleBean.TYPE, and
                // that bean is serialized again as msgBody. Non-numeric times make toLong throw
                // NumberFormatException, which runCatching catches, so the method returns false.
                val scheduleBean = ScheduleBean(
                    ScheduleContent(
                        beginTime.toLong(),
                        endTime.toLong(),
                        schedule ?: "",  // 标题
                        address ?: "" // 地址
                    ).toJson(),
                    ScheduleBean.TYPE
                )
                val msgBody = scheduleBean.toJson()
                aiMemLogD(TAG, "ScheduleBean:$msgBody")
                bundle.putString("msgBody", msgBody)
                bundle.putString("from", context.packageName)
                // The explicit package restricts delivery of this textintent URI to the one
                // service package, and "from" tells it the caller's package name.
                val mIntent = Intent(Intent.ACTION_VIEW, "ti://com.oplus.textintent".toUri())
                mIntent.setPackage("com.coloros.sceneservice")
                mIntent.putExtras(bundle)
                context.startActivity(mIntent)
                aiMemLogD(TAG, "start createScheduleByTextIntent success.")
                // runCatching is inline, so this return leaves createSchedule with true. Reaching
                // the line after onFailure means the launch threw.
                return true
            }.onFailure {
                aiMemLogE(TAG, "createScheduleByTextIntent error.", it)
            }
            return false
        }
        return createScheduleIntent(
            context,
            beginTime,
            endTime,
            schedule,
            address,
            desc,
            memoryId,
            id,
            isSchedule
        )
    }

    /**
     * Reached only from createSchedule when timeInitialed is false, with begin and end already
     * split out.
     */
    @JvmStatic
    private fun createScheduleIntent(
        context: Context,
        beginTime: String,
        endTime: String,
        schedule: String?,
        address: String?,
        desc: String?,
        memoryId: String?,
        id: Long?,
        isSchedule: Boolean
    ): Boolean {
        // There are two attempts in order: the first calendar provider URI, then, after any
        // failure, a second calendar URI with the same arguments. Each return inside runCatching
        // leaves createScheduleIntent directly with true.
        runCatching {
            aiMemLogE(
                TAG,
                "createScheduleIntent, beginTime=${beginTime} endTime=$endTime, " +
                        "schedule=$schedule, address=$address, desc=$desc"
            )
            return createScheduleIntentByUri(
                "content://com.android.calendar/events/2",
                context,
                beginTime,
                endTime,
                schedule,
                address,
                desc,
                memoryId,
                id,
                isSchedule
            )
        }.onFailure {
            aiMemLogE(TAG, "createScheduleIntent error.", it)
            runCatching {
                return createScheduleIntentByUri(
                    "content://com.coloros.calendar/events/2",
                    context,
                    beginTime,
                    endTime,
                    schedule,
                    address,
                    desc,
                    memoryId,
                    id,
                    isSchedule
                )
            }.onFailure { e ->
                aiMemLogE(TAG, "createScheduleIntent error.", e)
                // 两个日历入口都失败时提示未找到日历应用
                MainScope().launch {
                    // The toast is shown only when both attempts throw. It is posted through
                    // MainScope().launch, which runs on the main dispatcher whatever thread the
                    // caller is on.
                    showLongToast(
                        getStringRes(
                            com.oplus.aimemory.base.R.string.toast_not_found,
                            getStringRes(com.oplus.aimemory.base.R.string.app_calendar)
                        )
                    )
                }
            }
        }
        // This line is reached only after both attempts fail, so the false here always comes with
        // the toast.
        return false
    }

    /**
     * Builds one INSERT intent for the given provider URI and returns true once startActivity
     * returns. Exceptions are not caught here: NumberFormatException from non-numeric times or a
     * failed launch propagates to createScheduleIntent, which decides whether to retry.
     */
    @JvmStatic
    private fun createScheduleIntentByUri(
        uri: String,
        context: Context, beginTime: String, endTime: String, eventTitle: String?,
        eventAddress: String?, eventDesc: String?,
        memoryId: String?, id: Long?, isSchedule: Boolean
    ): Boolean {
        aiMemLogI(TAG, "createScheduleIntentByUri() -> memoryId: $memoryId, id: $id")
        val intent = Intent("android.intent.action.INSERT", uri.toUri())
        // For tasks, Intent.setType clears the URI set in the constructor. The intent is then
        // matched by the task MIME type and insert_type 1 rather than by the calendar URI.
        if (!isSchedule) {
            intent.setType("vnd.android.cursor.item/task")
            intent.putExtra("insert_type", 1)
        }

        val bundle = Bundle()
        bundle.run {
            // beginTime, endTime and title are set for both kinds. Tasks also get dtstart as a
            // copy of beginTime and content as a copy of the title.
            putLong("beginTime", beginTime.toLong())
            putLong("endTime", endTime.toLong())
            putString("title", eventTitle)
            if (!isSchedule) { // 兼容日历创建schedule
                putLong("dtstart", beginTime.toLong())
                putString("content", eventTitle)
            }

            putString("description", eventDesc)
            putString("eventLocation", eventAddress)

            // 附带记忆来源标识
            if (!memoryId.isNullOrEmpty() && !id.isNullObject()) {
                putString("recom_id", memoryId + "-id-" + id)
                putString("origin_recom_id", memoryId.toString())
            }
        }
        aiMemLogV(TAG, "createScheduleIntentByUri() -> bundle $bundle")
        intent.putExtras(bundle)
        context.startActivity(intent)
        return true
    }

    /**
     * 通过文本意图导航到地址
     */
    @JvmStatic
    private fun navigateByTextIntent(context: Context, address: String): Int {
        // The code is 28 when both the text-intent and car meta-data flags are true, and 4
        // otherwise. It goes into msgBody as {"text": address, "type": code} and is also returned
        // to navigateToAddress.
        runCatching {
            val type = if (isTextAndCarIntentSupported(context)) {
                28
            } else {
                4
            }
            val bundle = Bundle()
            val msgBody = JSONObject().put("text", address).put("type", type).toString()
            bundle.putString("msgBody", msgBody)
            bundle.putString("from", context.packageName)
            val mIntent = Intent(Intent.ACTION_VIEW, "ti://com.oplus.textintent".toUri())
            mIntent.setPackage("com.coloros.sceneservice")
            mIntent.putExtras(bundle)
            context.startActivity(mIntent)
            aiMemLogD(TAG, "start naviAddressByTextIntent success.")
            // A successful launch returns the code right away; any throw is logged and the method
            // returns -1.
            return type
        }.onFailure {
            aiMemLogE(TAG, "naviAddressByTextIntent error.", it)
        }
        return -1
    }

    /**
     * 打开网页链接
     *
     * @param link
     */
    @JvmStatic
    @SuppressLint("ImplicitIntentDetector")
    fun openWebAddress(context: Context, link: String?, fixLink: String, zoomWindow: Boolean = false) {
        aiMemLogI(TAG, "openWebAddress: $link, $fixLink")
        // link only gates the call and appears in the logs; the URL actually opened is fixLink.
        try {
            link ?: kotlin.run {
                aiMemLogE(TAG, "fail to open url: the context or url is empty.")
                return
            }
            val intent = Intent(
                Intent.ACTION_VIEW,
                fixLink.toUri()
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The slide animations are packed into an options bundle that only the ordinary
            // startActivity path uses; the zoom-window path does not receive it.
            val options =
                ActivityOptions.makeCustomAnimation(
                    context,
                    com.support.appcompat.R.anim.coui_open_slide_enter,
                    com.support.appcompat.R.anim.coui_open_slide_exit
                ).toBundle()
            //跳转到系统浏览器
            if (intent.resolveActivity(context.packageManager) != null) {
                // A non-null resolveActivity means some app can view fixLink. zoomWindow then
                // chooses ZoomWindowUtils.launchInZoomWindow over a full-screen start with the
                // animation.
                if (zoomWindow) {
                    ZoomWindowUtils.launchInZoomWindow(context, intent)
                } else {
                    context.startActivity(intent, options)
                }
            } else {
                // When nothing can view the URL, the market page of a fixed browser package is
                // opened instead; openAppMarket logs its own failures.
                aiMemLogD(TAG, "no available app the handle this url, turn to app market.")

                //跳转到应用市场
                openAppMarket(context, "com.heytap.browser")
            }
        } catch (th: Throwable) {
            aiMemLogE(TAG, "fail to open url!", th)
        }
    }

    @JvmStatic
    fun normalizeUrl(url: String): String {
        var url: String = url
        val colonIndex = url.indexOf(':')
        var allLowerCase = true

        // Lowercase the scheme if it contains upper-case letters
        var i = 0
        // The loop only walks the characters before the first colon and stops at the first
        // non-letter, so "h1TP:x" is left unchanged. The rewrite happens only on the last scheme
        // letter, after every letter has been seen. With no colon, colonIndex is -1 and the loop
        // is skipped.
        while (i < colonIndex) {
            val ch = url[i]
            if (!ch.isLetter()) {
                break
            }

            allLowerCase = allLowerCase and ch.isLowerCase()
            if (i == colonIndex - 1 && !allLowerCase) {
                url = (url.substring(0, colonIndex).lowercase(Locale.getDefault())
                        + url.substring(colonIndex))
            }
            i++
        }

        // URLs already in the full form are returned unchanged.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            if (url.startsWith("http:/") || url.startsWith("https:/")) {
                url = url.replace(Regex("/"), "//")
            } else {
                url = url.replace(":".toRegex(), "://")
            }
            return url
        } else if (url.startsWith("rtsp://") || url.startsWith("rtspu://")) {
            return url
        } else if (url.startsWith("rtsp:") || url.startsWith("rtspu:")) {
            if (url.startsWith("rtsp:/") || url.startsWith("rtspu:/")) {
                url = url.replace(Regex("/"), "//")
            } else {
                url = url.replace(":".toRegex(), "://")
            }
            return url
        }

        return "http://$url"
    }


    /**
     * 处理该链接的应用是否支持浮窗模式
     *
     * @param context
     * @param fixLink
     * @return
     */
    @JvmStatic
    fun isZoomModeSupported(context: Context, fixLink: String): Boolean {
        // isSupport stays false when nothing resolves, when the resolved entry has no
        // activityInfo, or when the lookup throws.
        var isSupport = false
        runCatching {
            val intent = Intent(
                Intent.ACTION_VIEW,
                fixLink.toUri()
            )
            // 查找处理该链接的 Activity 的详细信息
            val info: ResolveInfo? = context.packageManager.resolveActivity(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )

            if (info?.activityInfo != null) {
                val appPackageName: String = info.activityInfo.packageName
                val appActivityName: String = info.activityInfo.name
                aiMemLogD(
                    "SuperLink.Utils",
                    "createWebDialog ActivityInfo toString = " +
                            "$appPackageName, activityName = $appActivityName"
                )
                // One specific package and activity pair is always reported as unsupported. Every
                // other resolved package is judged by ZoomWindowUtils.isZoomModeSupported.
                isSupport =
                    if (appPackageName == "com.ss.android.article.news" &&
                        appActivityName == "com.bytedance.news.foundation.router.AppLinkActivity"
                    )
                        false
                    else
                        ZoomWindowUtils.isZoomModeSupported(context, appPackageName)
            }
            aiMemLogI(TAG, "createWebDialog  isSupportZoomMode = $isSupport")
        }.onFailure {
            aiMemLogE(TAG, "failed to find handle of link", it)
        }
        return isSupport
    }

    /**
     * 保存WEB 到 bookmark
     *
     * @param context
     * @param url
     */
    @JvmStatic
    @SuppressLint("ImplicitIntentDetector")
    fun saveWebBookmark(context: Context, url: String): Boolean {
        try {
            // Inserts with the bookmark directory MIME type and the url extra; true means the
            // activity was started.
            val bookmarkIntent = Intent("android.intent.action.INSERT")
            bookmarkIntent.setType("vnd.android.cursor.dir/bookmark")
            bookmarkIntent.putExtra("url", url)
            context.startActivity(bookmarkIntent)
            return true
        } catch (e: Throwable) {
            aiMemLogE(
                TAG, "fail to save web address!", e
            )
            // On any failure the URL is passed to Browser.sendString and false is returned. A
            // false result therefore still follows an attempt to send the URL.
            android.provider.Browser.sendString(context, url)
            return false
        }

    }

    /**
     * 跳转到便签应用编辑待办
     *
     * @param data 待办事项内容
     * @param time 提醒时间戳
     * @param context Activity类型
     * @param id 待办的本地id
     */
    @JvmStatic
    fun openNotesTodo(context: Context?, data: String?, time: String?, id: String? = null): Boolean {
        // Only an Activity context is accepted. A null or non-Activity context returns false
        // without any attempt, and no NEW_TASK flag is needed.
        if (context != null && context is Activity) {
            try {
                val intent = Intent().apply {
                    this.setAction("com.oplus.note.action.edit_todo")
                    this.putExtra("action_from", context.packageName)
                    this.putExtra("content", data)
                    // A non-numeric time only drops alarm_time after a warning, and the to-do
                    // still opens. For example, "abc" sets no alarm, while "1000" sets alarm_time
                    // to 1000L.
                    if (!time.isNullOrEmpty()) {
                        try {
                            this.putExtra("alarm_time", time.toLong())
                        } catch (e: NumberFormatException) {
                            aiMemLogW(TAG, "Invalid time format: $time, alarm_time will not be set.", e)
                        }
                    }
                    if (!id.isNullOrEmpty()){
                        this.putExtra("local_id", id)
                    }
                    // 海外版且为oneplus手机
                    if (DebugSwitches.overseasArea && BrandDetector.onePlusCheck) {
                        this.setPackage("com.oneplus.note")
                    } else {
                        this.setPackage("com.coloros.note")
                    }
                }
                // Any failure, such as the chosen package not being installed, is logged and falls
                // through to false.
                context.startActivity(intent)
                aiMemLogI(TAG, "create openNotesTodo succeed.")
                return true
            } catch (e: Throwable) {
                aiMemLogE(TAG, "create openNotesTodo failed.", e)
            }
        }
        return false
    }

    /**
     * Reads the support_text_deeplink boolean from the meta-data of the text-intent service
     * package. A missing package throws from getApplicationInfo, and missing meta-data leaves
     * metaData null so the next line throws; both cases become false. A missing key reads as false
     * through Bundle.getBoolean.
     */
    @JvmStatic
    fun isTextIntentSupported(context: Context): Boolean {
        return runCatching {
            val pInfo = context.packageManager.getApplicationInfo(
                "com.coloros.sceneservice",
                PackageManager.GET_META_DATA
            )
            val isSupportTextIntent = pInfo.metaData.getBoolean("support_text_deeplink")
            aiMemLogD(TAG, "isSupportTextIntent: $isSupportTextIntent")
            isSupportTextIntent
        }.getOrDefault(false)
    }

    /**
     * Uses the same meta-data lookup as isTextIntentSupported, but returns true only when both
     * support_text_deeplink and support_auto_to_car are true. navigateByTextIntent relies on this
     * to pick 28 over 4.
     */
    @JvmStatic
    fun isTextAndCarIntentSupported(context: Context): Boolean {
        return try {
            val pInfo =
                context.packageManager.getApplicationInfo(
                    "com.coloros.sceneservice",
                    PackageManager.GET_META_DATA
                )
            val isSupportTextIntent = pInfo.metaData.getBoolean("support_text_deeplink")
            val isSupportCarTextIntent =
                pInfo.metaData.getBoolean("support_auto_to_car")
            aiMemLogD(
                TAG,
                "isSupportTextIntent: $isSupportTextIntent" + ",isSupportCarTextIntent" +
                        " : $isSupportCarTextIntent"
            )
            isSupportTextIntent && isSupportCarTextIntent
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 查看URL是否支持打开
     *
     * @param context
     * @param link
     */
    @JvmStatic
    fun isOpenLinkSupported(context: Context?, link: String): Boolean {
        // A null context short-circuits to false before the intent is built. Otherwise the result
        // is true when some activity resolves ACTION_VIEW for the link.
        return runCatching {
            val isSupport = context != null && Intent(
                Intent.ACTION_VIEW,
                link.toUri()
            )
                .resolveActivity(context.packageManager) != null
            aiMemLogD(TAG, "isSupportOpenLink: $isSupport")
            isSupport
        }.getOrDefault(false)
    }

    /**
     * 查看URL是否支持保存为书签
     *
     * @param context
     */
    @JvmStatic
    fun isBookmarkSupported(context: Context?): Boolean {
        // Uses the same intent as saveWebBookmark, so a true result means saveWebBookmark has an
        // activity to launch.
        return runCatching {
            var isSupport = false
            if (context != null) {
                val intent = Intent("android.intent.action.INSERT")
                intent.setType("vnd.android.cursor.dir/bookmark")
                if (intent.resolveActivity(context.packageManager) != null) {
                    isSupport = true
                }
            }
            aiMemLogD(TAG, "isSupportSaveBookmark: $isSupport")
            isSupport
        }.getOrDefault(false)
    }

    /**
     * 查看电话是否支持打开通话界面
     *
     * @param context
     */
    @JvmStatic
    fun isDialSupported(context: Context?): Boolean {
        // Probes with an empty tel: URI, so the answer does not depend on any particular number.
        return runCatching {
            val isSupport = context != null && Intent(
                Intent.ACTION_DIAL,
                Uri.fromParts("tel", "", null)
            )
                .resolveActivity(context.packageManager) != null
            aiMemLogD(TAG, "isSupportDial: $isSupport")
            isSupport
        }.getOrDefault(false)
    }

    /**
     * 查看是否支持发送短信
     */
    @JvmStatic
    fun isSmsSupported(context: Context?): Boolean {
        // Uses the same SENDTO sms intent as sendSms with an empty recipient, so it predicts
        // whether sendSms can resolve.
        return runCatching {
            val isSupport = context != null && Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("sms", "", null)
            )
                .resolveActivity(context.packageManager) != null
            aiMemLogD(TAG, "isSupportSendSms: $isSupport")
            isSupport
        }.getOrDefault(false)
    }

    /**
     * 查看是否支持发送邮件
     */
    @JvmStatic
    fun isEmailSupported(context: Context?): Boolean {
        // Uses the same SENDTO mailto intent as sendEmail with an empty address, so a false result
        // predicts the failure dialog in sendEmail.
        return runCatching {
            val isSupport = context != null && Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "", null)
            )
                .resolveActivity(context.packageManager) != null
            aiMemLogD(TAG, "isSupportSendEmail: $isSupport")
            isSupport
        }.getOrDefault(false)
    }

    /**
     * 查看电话是否支持保存到联系人
     *
     * @param context
     */
    @JvmStatic
    fun isSaveToContactSupported(context: Context?): Boolean {
        // Uses the same action and MIME type as saveContact and saveEmailToContact. The log comes
        // after runCatching, so a failure is logged as false too.
        val isSupport = runCatching {
            var supported = false
            if (context != null) {
                val intent = Intent()
                intent.setType("vnd.android.cursor.item/contact")
                intent.setAction(Intent.ACTION_INSERT_OR_EDIT)
                if (intent.resolveActivity(context.packageManager) != null) {
                    supported = true
                }
            }
            supported
        }.getOrDefault(false)
        aiMemLogD(TAG, "isSupportSaveToContact: $isSupport")
        return isSupport
    }

    /**
     * 跳转应用市场
     *
     * @param context
     * @param packageName
     */
    @JvmStatic
    fun openAppMarket(context: Context, packageName: String) {
        try {
            val uri = "market://details?id=$packageName".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                setPackage("com.heytap.market")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Throwable) {
            aiMemLogE(TAG, "fail to open market!", e)
        }
    }
}
