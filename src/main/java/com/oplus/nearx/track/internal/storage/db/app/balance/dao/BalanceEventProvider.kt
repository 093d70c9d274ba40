/*
 * Exposes the balance DAO to other processes through ContentProvider.call, where each method name
 * maps to one DAO operation on the TrackApi instance for the appId in the extras. Arguments arrive
 * as Bundle values. Query results leave as JSON strings in a string list, and removal takes the
 * same JSON strings back in. The standard insert, query, update, delete and getType entry points
 * do nothing and return null or 0.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.ext.getIntSafely
import com.oplus.nearx.track.internal.ext.getLongSafely
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.BaseStorageProvider
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.CompletenessRecord
import com.oplus.nearx.track.internal.utils.CompletenessConverter

/**
 * 这是通过ContentProvider提供的跨进程的基础数据采控的 db 操作
 */
class BalanceEventProvider : BaseStorageProvider() {

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }


    /**
     * 跨进程调用，key 为 appId，即查询的是单个 appId 的基础数数据。
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // A call with no extras, or with an appId of 0, gets null before any DAO is touched.
        if (extras == null) return null
        val appId = extras.getLongSafely("appId")
        if (appId == 0L) return null
        // Any throwable from dispatch or from the DAO becomes a null reply, so to the caller a
        // failure looks the same as a method that returns no Bundle. Unknown method names also
        // give null.
        return try {
            when (method) {
                "cleanOverdueBalance" -> cleanOverdue(appId, extras)
                "insertBalanceCreateCount" -> insertCreateCount(appId, extras)
                "queryBalanceCompleteness" -> queryCompleteness(appId, extras)
                "queryBalanceHashCompleteness" -> queryHashCompleteness(appId, extras)
                "queryBalanceRCompleteness" -> queryRealtimeCompleteness(appId, extras)
                "insertBalanceUploadCount" -> insertUploadCount(appId, extras)
                "removeBalance" -> removeCompleteness(appId, extras)
                else -> null
            }
        } catch (t: Throwable) {
            null
        }
    }

    private fun cleanOverdue(appId: Long, extras: Bundle): Bundle? {
        // Only starts the cleanup, since the DAO deletes inside its time callback; nothing is
        // returned.
        TrackApi.getInstance(appId).getDbManager().balanceEventDao.cleanOverdueBalance()
        return null
    }

    private fun insertCreateCount(appId: Long, extras: Bundle): Bundle? {
        // The same num key serves as createNum here and as uploadNum in insertUploadCount.
        // uploadType selects the table the same way as in the DAO.
        val eventTime = extras.getLongSafely("eventTime")
        val num = extras.getLongSafely("num")
        val uploadType = extras.getIntSafely("uploadType")
        TrackApi.getInstance(appId).getDbManager().balanceEventDao.insertCreateCount(eventTime, num, uploadType)
        return null
    }

    private fun insertUploadCount(appId: Long, extras: Bundle): Bundle? {
        val eventTime = extras.getLongSafely("eventTime")
        val num = extras.getLongSafely("num")
        val uploadType = extras.getIntSafely("uploadType")
        TrackApi.getInstance(appId).getDbManager().balanceEventDao.insertUploadCount(eventTime, num, uploadType)
        return null
    }

    private fun queryCompleteness(appId: Long, extras: Bundle): Bundle? {
        // A null list from the DAO gives a null reply, while an empty list gives a Bundle holding
        // an empty list under the result key.
        val records = TrackApi.getInstance(appId).getDbManager().balanceEventDao.queryCompleteness() ?: return null
        val resultList: ArrayList<String> = ArrayList()
        records.forEach {
            // Each record is serialized on its own, so the reply is a list of JSON strings with
            // one string per row.
            resultList.add(CompletenessConverter.toJson(it).toString())
        }
        return Bundle().apply {
            putStringArrayList("queryBalanceCompletenessData", resultList)
        }
    }

    private fun queryHashCompleteness(appId: Long, extras: Bundle): Bundle? {
        val records = TrackApi.getInstance(appId).getDbManager().balanceEventDao.queryHashCompleteness() ?: return null
        val resultList: ArrayList<String> = ArrayList()
        records.forEach {
            resultList.add(CompletenessConverter.toJson(it).toString())
        }
        return Bundle().apply {
            putStringArrayList("queryBalanceHashCompletenessData", resultList)
        }
    }

    private fun queryRealtimeCompleteness(appId: Long, extras: Bundle): Bundle? {
        val records = TrackApi.getInstance(appId).getDbManager().balanceEventDao.queryRealtimeCompleteness() ?: return null
        val resultList: ArrayList<String> = ArrayList()
        records.forEach {
            resultList.add(CompletenessConverter.toJson(it).toString())
        }
        return Bundle().apply {
            // This key uses the short R form that matches the queryBalanceRCompleteness method
            // name, and callers must read this exact key.
            putStringArrayList("queryBalanceRCompletenessData", resultList)
        }
    }

    private fun removeCompleteness(appId: Long, extras: Bundle): Bundle? {
        // Strings that CompletenessConverter.fromJson returns null for are skipped. A null list
        // from the extras means the DAO is not called at all.
        extras.getStringArrayListSafely("balanceList")?.let {
            val resultList: ArrayList<CompletenessRecord> = ArrayList()
            it.forEach { item->
                CompletenessConverter.fromJson(item)?.let { resultList.add(it) }
            }
            // An empty resultList still reaches the DAO, which then deletes nothing and logs
            // success.
            TrackApi.getInstance(appId).getDbManager().balanceEventDao.removeCompletenessList(resultList)
        }
        return null
    }


}
