/*
 * Chooses the main-page title and its layout: a day title with layout "1" or the count title with
 * layout "2". getTitleContent gets the count title from CountTitleData, then a background
 * coroutine picks one and passes it to the callback, while two shared flags record whether a title
 * was shown and whether the last one was a day title.
 */
package com.oplus.aimemory.business.mainpage.data

import com.oplus.aimemory.business.mainpage.data.title.CountTitleData
import com.oplus.aimemory.business.mainpage.data.title.DayTitleData
import com.oplus.aimemory.cpu.AppCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TitleData {
    private var hasTitleShown = false
    private var dayTitleReload = false
    var isTitleShown: Boolean
        get() = hasTitleShown
        set(value) {
            hasTitleShown = value
        }

    var isDayTitleReload: Boolean
        get() = dayTitleReload
        set(value) {
            dayTitleReload = value
        }

    init {
        DayTitleData.initStartTime()
    }

    // callback参数: title当前展示的标题内容.layoutType 标题展示样式
    private fun launchTitleContent(
        callback: (title: String, layoutType: String) -> Unit,
        resetFromDetailReFresh: Boolean,
        countTitleData: Pair<Boolean, String>
    ) {
        AppCoroutineScope.launch(Dispatchers.Default) {
            //数量标题优先时直接使用默认标题
            if (countTitleData.first) {
                isDayTitleReload = false
                callback(countTitleData.second, "2")
                return@launch
            }
            //未展示过标题或需重新加载时使用日标题
            if (!isTitleShown || (resetFromDetailReFresh && isDayTitleReload)) {
                // A null day title falls back to the count title. Example: a first call with a day
                // title gives layout 1; later, reset true repeats it, reset false gives layout 2.
                DayTitleData.getDayTitle()?.let { title ->
                    isTitleShown = true
                    isDayTitleReload = true
                    callback(title, "1")
                    return@launch
                }
            }
            isDayTitleReload = false
            callback(
                countTitleData.second,
                "2",
            )
        }
    }

    fun getTitleContent(
        memoryCount: Int,
        isDayTitleReload: Boolean,
        callback: (title: String, layoutType: String) -> Unit
    ) {
        // The parameter shadows the property and is passed on as the reset flag.
        CountTitleData.getContent(memoryCount) {
            launchTitleContent(
                callback,
                isDayTitleReload,
                it
            )
        }
    }

}
