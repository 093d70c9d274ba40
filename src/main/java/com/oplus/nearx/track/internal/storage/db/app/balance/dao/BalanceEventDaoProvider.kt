/*
 * Forwards balance counting, cleanup and completeness queries for one appId to
 * BalanceEventProvider through ContentResolver.call. The operation is named by a method string,
 * and its arguments go in a Bundle under keys from the companion object. Every call is wrapped in
 * a catch of Throwable that logs at debug level with the appId and method name and never rethrows,
 * so callers get no failure signal; the queries return null instead. Query replies arrive as a
 * string list under a per-query key, and each item is parsed by CompletenessConverter. Removal
 * goes the other way: records are turned into JSON strings before being sent.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.CompletenessRecord
import com.oplus.nearx.track.internal.storage.db.interfaces.BalanceEventProvider
import com.oplus.nearx.track.internal.utils.CompletenessConverter
import com.oplus.nearx.track.internal.utils.LogHelper

/**
 * The appId is put into every Bundle so the provider side can scope each operation to this
 * instance; the context is used only for its contentResolver.
 */
class BalanceEventDaoProvider(private val appId: Long, private val context: Context) :
    BalanceEventDao {
    /**
     * The arguments use the same keys as insertUploadCount, with the count under NUM in both, so
     * the provider can tell create counts from upload counts only by the method string.
     */
    override fun insertCreateCount(eventTime: Long, createNum: Long, uploadType: Int) {
        try {
            context.contentResolver.call(
                BalanceEventProvider.contentUri,
                METHOD_INSERT_BALANCE_CREATE_COUNT,
                null,
                Bundle().apply {
                    putLong(APP_ID, appId)
                    putLong(EVENT_TIME, eventTime)
                    putLong(NUM, createNum)
                    putInt(UPLOAD_TYPE, uploadType)
                }
            )
        } catch (ex: Throwable) {
            // The failure is swallowed after logging, so a lost count leaves no trace beyond this
            // debug line.
            LogHelper.getLogger().d(
                BALANCE_TAG,
                "appId=[$appId] $METHOD_INSERT_BALANCE_CREATE_COUNT: error=$ex"
            )
        }
    }

    /**
     * Only the appId is sent, so which rows count as overdue is decided entirely on the provider
     * side.
     */
    override fun cleanOverdueBalance() {
        try {
            context.contentResolver.call(
                BalanceEventProvider.contentUri,
                METHOD_CLEAN_OVERDUE_BALANCE,
                null,
                Bundle().apply {
                    putLong(APP_ID, appId)
                }
            )
        } catch (ex: Throwable) {
            LogHelper.getLogger().d(
                BALANCE_TAG,
                "appId=[$appId] $METHOD_CLEAN_OVERDUE_BALANCE: error=$ex"
            )
        }
    }

    /**
     * The result is null when the call throws, returns no Bundle, lacks the data key, or carries
     * an empty list. A non-empty reply can still produce an empty list if no item parses.
     */
    override fun queryCompleteness(): List<BalanceCompleteness>? {
        try {
            return context.contentResolver.call(
                BalanceEventProvider.contentUri,
                METHOD_QUERY_BALANCE_COMPLETENESS,
                null,
                Bundle().apply {
                    putLong(APP_ID, appId)
                }
            )
                ?.getStringArrayListSafely(KEY_QUERY_BALANCE_COMPLETENESS_DATA)
                ?.takeIf { it.isNotEmpty() }
                ?.mapNotNull {
                    // Because of mapNotNull, items the converter cannot parse are dropped silently
                    // rather than failing the whole query.
                    CompletenessConverter.parseCompleteness(it)
                }
        } catch (ex: Throwable) {
            LogHelper.getLogger().d(
                BALANCE_TAG,
                "appId=[$appId] $METHOD_QUERY_BALANCE_COMPLETENESS: error=$ex"
            )
            // Returning null here makes an IPC failure look the same to callers as having no data.
            return null
        }
    }

    /**
     * Follows the same path as queryCompleteness but uses its own method and reply key, and parses
     * each item with parseRealtimeCompleteness.
     */
    override fun queryRealtimeCompleteness(): List<BalanceRealtimeCompleteness>? {
        return try {
            context.contentResolver.call(
                BalanceEventProvider.contentUri,
                METHOD_QUERY_BALANCE_R_COMPLETENESS,
                null,
                Bundle().apply {
                    putLong(APP_ID, appId)
                }
            )?.getStringArrayListSafely(KEY_QUERY_BALANCE_R_COMPLETENESS_DATA)
                ?.takeIf { it.isNotEmpty() }
                ?.mapNotNull {
                    CompletenessConverter.parseRealtimeCompleteness(it)
                }
        } catch (ex: Throwable) {
            LogHelper.getLogger().d(
                BALANCE_TAG,
                "appId=[$appId] $METHOD_QUERY_BALANCE_R_COMPLETENESS: error=$ex"
            )
            null
        }
    }

    /**
     * Follows the same path again with the hash method and key, and parses each item with
     * parseHashCompleteness.
     */
    override fun queryHashCompleteness(): List<BalanceHashCompleteness>? {
        return try {
            context.contentResolver.call(
                BalanceEventProvider.contentUri,
                METHOD_QUERY_BALANCE_HASH_COMPLETENESS,
                null,
                Bundle().apply {
                    putLong(APP_ID, appId)
                }
            )?.getStringArrayListSafely(KEY_QUERY_BALANCE_HASH_COMPLETENESS_DATA)
                ?.takeIf { it.isNotEmpty() }
                ?.mapNotNull {
                    CompletenessConverter.parseHashCompleteness(it)
                }
        } catch (ex: Throwable) {
            LogHelper.getLogger().d(
                BALANCE_TAG,
                "appId=[$appId] $METHOD_QUERY_BALANCE_HASH_COMPLETENESS: error=$ex"
            )
            null
        }
    }

    /**
     * A null or empty list returns without any IPC. Otherwise every record is serialized first and
     * the whole list is sent in a single call.
     */
    override fun removeCompletenessList(balanceList: List<CompletenessRecord>?) {
        if (!balanceList.isNullOrEmpty()) {
            try {
                val balanceJsonArray = ArrayList<String>()
                for (balance in balanceList) {
                    // Serialization runs inside the try, so an exception on any one record aborts
                    // the call and nothing is removed.
                    balanceJsonArray.add(CompletenessConverter.toJson(balance).toString())
                }
                context.contentResolver.call(
                    BalanceEventProvider.contentUri,
                    METHOD_REMOVE_BALANCE,
                    null,
                    Bundle().apply {
                        putLong(APP_ID, appId)
                        putStringArrayList(BALANCE_LIST, balanceJsonArray)
                    }
                )
            } catch (ex: Throwable) {
                LogHelper.getLogger().d(
                    BALANCE_TAG,
                    "appId=[" + appId + "] " + METHOD_REMOVE_BALANCE + ": error=" + ex
                )
            }
        }
    }

    /**
     * This mirrors insertCreateCount, with the upload count under NUM and only the method name
     * differing.
     */
    override fun insertUploadCount(eventTime: Long, uploadNum: Long, uploadType: Int) {
        try {
            context.contentResolver.call(
                BalanceEventProvider.contentUri,
                METHOD_INSERT_BALANCE_UPLOAD_COUNT,
                null,
                Bundle().apply {
                    putLong(APP_ID, appId)
                    putLong(EVENT_TIME, eventTime)
                    putLong(NUM, uploadNum)
                    putInt(UPLOAD_TYPE, uploadType)
                }
            )
        } catch (ex: Throwable) {
            LogHelper.getLogger().d(
                BALANCE_TAG,
                "appId=[" + appId + "] " + METHOD_INSERT_BALANCE_UPLOAD_COUNT + ": error=" + ex
            )
        }
    }

    /**
     * These strings are the contract with the provider: each key and method name here has to match
     * what the provider reads. A mismatch shows up only as a debug log or a null result, because
     * every failure is caught.
     */
    companion object {
        private const val BALANCE_TAG = "Track.BalanceEventDaoProviderImpl"
        private const val APP_ID = "appId"
        private const val EVENT_TIME = "eventTime"
        private const val NUM = "num"
        private const val UPLOAD_TYPE = "uploadType"
        private const val BALANCE_LIST = "balanceList"
        private const val METHOD_INSERT_BALANCE_CREATE_COUNT = "insertBalanceCreateCount"
        private const val METHOD_INSERT_BALANCE_UPLOAD_COUNT = "insertBalanceUploadCount"
        private const val METHOD_CLEAN_OVERDUE_BALANCE = "cleanOverdueBalance"
        private const val METHOD_QUERY_BALANCE_COMPLETENESS = "queryBalanceCompleteness"
        private const val METHOD_QUERY_BALANCE_R_COMPLETENESS = "queryBalanceRCompleteness"
        private const val METHOD_QUERY_BALANCE_HASH_COMPLETENESS = "queryBalanceHashCompleteness"
        private const val METHOD_REMOVE_BALANCE = "removeBalance"
        private const val KEY_QUERY_BALANCE_COMPLETENESS_DATA = "queryBalanceCompletenessData"
        private const val KEY_QUERY_BALANCE_R_COMPLETENESS_DATA = "queryBalanceRCompletenessData"
        private const val KEY_QUERY_BALANCE_HASH_COMPLETENESS_DATA = "queryBalanceHashCompletenessData"
    }
}
