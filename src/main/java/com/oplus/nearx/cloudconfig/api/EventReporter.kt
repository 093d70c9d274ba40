/*
 * Reports an event with app id, category, event id and string map.
 */
package com.oplus.nearx.cloudconfig.api

import android.content.Context

interface EventReporter {
    /**
     * 上报数据接口
     */
    fun report(context: Context,  appId:Int, categoryId:String, eventId: String, map: Map<String, String>)

}
