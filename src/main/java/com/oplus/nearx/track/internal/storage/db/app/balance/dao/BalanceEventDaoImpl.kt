/*
 * Keeps create and upload counters per eventTime in three tables, one per upload type, and hands
 * them out for reporting. The count methods add to an open row for an eventTime, meaning a row
 * whose sequence_id is 0 or NULL, and create that row when it is absent. The query methods first
 * stamp every open row with a random UUID and then return all stamped rows, so counts that arrive
 * later for the same eventTime start a fresh open row. removeCompletenessList deletes rows by
 * eventTime plus sequence id, cleanOverdueBalance drops rows older than a week, and each
 * read-then-write runs inside a database.doTransaction block.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.ContentValues
import com.calvatro.DbQueryParams
import com.oplus.nearx.database.DatabaseAction
import com.oplus.nearx.database.ITapDatabase
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.CompletenessRecord
import com.oplus.nearx.track.internal.utils.LogHelper
import java.util.UUID

/**
 * In the shown code appId only labels log lines. All rows go through the given database, and the
 * table is chosen from the entity class passed to each call.
 */
class BalanceEventDaoImpl(
    private val appId: Long,
    private val database: TapDatabase
) :
    BalanceEventDao {

    companion object {
        /**
         * Prefix for eventTime filters, with the value appended directly; for example, eventTime
         * 1000 gives event_time=1000.
         */
        private const val EVENT_TIME_EQUALS = "event_time="
        private const val SEQUENCE_ID_EQUALS = "sequence_id=0"
        /**
         * Matches open rows. It holds a bare OR, so when it is combined with another condition it
         * must be wrapped in parentheses, as the update filter in the query methods does.
         */
        private const val SEQUENCE_ID_IS_NOT_EXIST = "$SEQUENCE_ID_EQUALS OR sequence_id IS NULL"
        /**
         * Matches rows already stamped with a sequence id; these are the rows the query methods
         * return.
         */
        private const val SEQUENCE_ID_IS_EXIST = "sequence_id!=0 AND sequence_id IS NOT NULL"
    }

    /**
     * 清除过期一周的数据
     */
    override fun cleanOverdueBalance() {
        // The deletion runs inside the time callback and uses the timestamp it delivers, so it
        // happens only when NtpHelper invokes the callback.
        NtpHelper.getTime { timestamp, offset ->
            LogHelper.getLogger().info(
                "TrackBalance",
                "appId=[$appId] start clean overdue balance data..."
            )

            // 这里的86_400_000 * 7为一天的毫秒数目 * 7，代表的是一个星期
            // 表示清除一星期前的无用的数据
            val overdueTimestamp = timestamp - 86_400_000 * 7
            // Example: a timestamp of 1,000,000,000,000 gives 1,000,000,000,000 − 604,800,000 =
            // 999,395,200,000, and rows with a smaller event_time are removed. The Int product
            // 604,800,000 fits in an Int before it is widened to Long.
            try {
                // The three tables are cleared one after another in a single try block with no
                // transaction, so an exception on one statement leaves the later tables uncleared
                // for this run.
                database.execSql("DELETE FROM balance_completeness WHERE event_time<$overdueTimestamp")
                database.execSql("DELETE FROM balance_realtime_completeness WHERE event_time<$overdueTimestamp")
                database.execSql("DELETE FROM balance_hash_completeness WHERE event_time<$overdueTimestamp")
                LogHelper.getLogger().info(
                    "TrackBalance",
                    "appId=[$appId] clean overdue balance data success"
                )
            } catch (e: Throwable) {
                // Failures are logged and swallowed, and the caller gets no signal.
                LogHelper.getLogger().error(
                    "TrackBalance",
                    "appId=[$appId] clean overdue balance data exception:$e"
                )
            }
        }
    }

    /**
     * Adds createNum to the open row for eventTime in the table picked by uploadType. REALTIME and
     * HASH have their own tables, and any other value goes to balance_completeness. Example: two
     * calls for eventTime 1000 with 3 and then 2 leave create_num at 5 on one open row.
     */
    override fun insertCreateCount(eventTime: Long, createNum: Long, uploadType: Int) {

        database.doTransaction(object : DatabaseAction {
            override fun execute(db: ITapDatabase): Boolean {
                try {
                    // Looks only for the open row of this eventTime and ignores rows the query
                    // methods have already stamped.
                    val selection = "$EVENT_TIME_EQUALS$eventTime AND $SEQUENCE_ID_EQUALS"
                    val result =
                        db.query(
                            DbQueryParams(selection = selection),
                            when (uploadType) {
                                UploadType.REALTIME.value() -> BalanceRealtimeCompleteness::class.java
                                UploadType.HASH.value() -> BalanceHashCompleteness::class.java
                                else -> BalanceCompleteness::class.java
                            }
                        )

                    // When there is no open row yet, inserts one carrying only createNum. With
                    // TYPE_INSERT_IGNORE_ON_CONFLICT, a conflicting insert is dropped instead of
                    // throwing.
                    if (result.isNullOrEmpty()) {
                        db.insert(
                            listOf(
                                when (uploadType) {
                                    UploadType.REALTIME.value() -> {
                                        BalanceRealtimeCompleteness(eventTime = eventTime, createNum = createNum)
                                    }
                                    UploadType.HASH.value() -> {
                                        BalanceHashCompleteness(
                                            eventTime = eventTime,
                                            createNum = createNum
                                        )
                                    }
                                    else -> {
                                        BalanceCompleteness(eventTime = eventTime, createNum = createNum)
                                    }
                                }
                            ),
                            ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                        )
                        LogHelper.getLogger().info(
                            "TrackBalance",
                            "appId=[$appId] uploadType=$uploadType insert [eventTime:$eventTime, createNum:$createNum]"
                        )
                    } else {
                        // When an open row exists, the increment is done in SQL, so the new value
                        // comes from the stored one rather than from the read result. The table
                        // name here must stay in step with the entity class chosen above for the
                        // same uploadType.
                        val sql =
                            when (uploadType) {
                                UploadType.REALTIME.value() -> "UPDATE balance_realtime_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0"
                                UploadType.HASH.value() -> "UPDATE balance_hash_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0"
                                else -> "UPDATE balance_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0"
                            }
                        db.execSql(sql)
                        LogHelper.getLogger().info(
                            "TrackBalance",
                            "appId=[$appId] uploadType=$uploadType update [eventTime:$eventTime, createNum:$createNum]"
                        )
                    }
                } catch (e: Throwable) {
                    LogHelper.getLogger().error(
                        "TrackBalance",
                        "appId=[$appId] uploadType=$uploadType insertCreateCompletenessBeanList exception:$e"
                    )
                }
                // Returns true to doTransaction even when the catch above ran, so a failed step
                // shows up only in the log.
                return true
            }
        })
    }

    /**
     * Stamps open rows with sequence ids, then returns every stamped row of balance_completeness,
     * including rows stamped by earlier calls and not yet removed. Both steps run in one
     * doTransaction block.
     */
    override fun queryCompleteness(): List<BalanceCompleteness>? {
        var result:List<BalanceCompleteness>? = null
        database.doTransaction(object: DatabaseAction {
            override fun execute(db: ITapDatabase): Boolean {
                //1.更新没有 sequence_id的 记录
                db.query<BalanceCompleteness>(
                    DbQueryParams(selection = SEQUENCE_ID_IS_NOT_EXIST),
                    BalanceCompleteness::class.java
                )?.let {
                    // If two open rows share an eventTime, the first iteration's update stamps
                    // both with one UUID, and later iterations for that eventTime match nothing.
                    it.forEach {item->
                        val contentValues = ContentValues()
                        contentValues.put("sequence_id", UUID.randomUUID().toString())
                        // The parentheses keep the OR inside the filter. Without them the filter
                        // would read (event_time=X AND sequence_id=0) OR sequence_id IS NULL,
                        // which would stamp NULL-id rows of every eventTime.
                        db.update(contentValues, "$EVENT_TIME_EQUALS${item.eventTime} AND ($SEQUENCE_ID_IS_NOT_EXIST)", BalanceCompleteness::class.java)
                    }
                }
                //2.查询已存在 sequence_id 的数据
                result = db.query(DbQueryParams(selection = SEQUENCE_ID_IS_EXIST), BalanceCompleteness::class.java)

                return true
            }
        })
       // Null when the block does not assign result or the query gives null; the provider then
       // returns no Bundle.
       return result
    }

    /**
     * Same two-step stamp-then-read as queryCompleteness, run against the hash table.
     */
    override fun queryHashCompleteness(): List<BalanceHashCompleteness>? {
        var result:List<BalanceHashCompleteness>? = null
        database.doTransaction(object: DatabaseAction {
            override fun execute(db: ITapDatabase): Boolean {
                //1.更新没有 sequence_id 的 记录
                db.query<BalanceHashCompleteness>(
                    DbQueryParams(selection = SEQUENCE_ID_IS_NOT_EXIST),
                    BalanceHashCompleteness::class.java
                )?.let {
                    it.forEach {item->
                        val contentValues = ContentValues()
                        contentValues.put("sequence_id", UUID.randomUUID().toString())
                        db.update(contentValues, "$EVENT_TIME_EQUALS${item.eventTime} AND ($SEQUENCE_ID_IS_NOT_EXIST)", BalanceHashCompleteness::class.java)
                    }
                }
                //2.查询已存在 sequence_id 的数据
                result = db.query(DbQueryParams(selection = SEQUENCE_ID_IS_EXIST), BalanceHashCompleteness::class.java)

                return true
            }
        })
        return result
    }

    /**
     * Same two-step stamp-then-read as queryCompleteness, run against the realtime table.
     */
    override fun queryRealtimeCompleteness(): List<BalanceRealtimeCompleteness>? {
        var result:List<BalanceRealtimeCompleteness>? = null
        database.doTransaction(object: DatabaseAction {
            override fun execute(db: ITapDatabase): Boolean {
                //1.更新没有 sequence_id 的 记录
                db.query<BalanceRealtimeCompleteness>(
                    DbQueryParams(selection = SEQUENCE_ID_IS_NOT_EXIST),
                    BalanceRealtimeCompleteness::class.java
                )?.let {
                    it.forEach {item->
                        val contentValues = ContentValues()
                        contentValues.put("sequence_id", UUID.randomUUID().toString())
                        db.update(contentValues, "$EVENT_TIME_EQUALS${item.eventTime} AND ($SEQUENCE_ID_IS_NOT_EXIST)", BalanceRealtimeCompleteness::class.java)
                    }
                }
                //2.查询已存在 sequence_id 的数据
                result = db.query(DbQueryParams(selection = SEQUENCE_ID_IS_EXIST), BalanceRealtimeCompleteness::class.java)

                return true
            }
        })
        return result
    }

    /**
     * Mirrors insertCreateCount for upload_num, with the same open-row lookup, insert-or-increment
     * step and table choice by uploadType.
     */
    override fun insertUploadCount(eventTime: Long, uploadNum: Long, uploadType: Int) {

        database.doTransaction(object : DatabaseAction {
            override fun execute(db: ITapDatabase): Boolean {
                try {
                    val selection = "$EVENT_TIME_EQUALS$eventTime AND $SEQUENCE_ID_EQUALS"
                    val result =
                        db.query(
                            DbQueryParams(selection = selection),
                            when (uploadType) {
                                UploadType.REALTIME.value() -> BalanceRealtimeCompleteness::class.java
                                UploadType.HASH.value() -> BalanceHashCompleteness::class.java
                                else -> BalanceCompleteness::class.java
                            }
                        )

                    // A new row gets only uploadNum here. Create counts that arrive later for the
                    // same eventTime land on this row through the update branch of
                    // insertCreateCount.
                    if (result.isNullOrEmpty()) {
                        db.insert(
                            listOf(
                                when (uploadType) {
                                    UploadType.REALTIME.value() -> {
                                        BalanceRealtimeCompleteness(
                                            eventTime = eventTime,
                                            uploadNum = uploadNum
                                        )
                                    }
                                    UploadType.HASH.value() -> {
                                        BalanceHashCompleteness(
                                            eventTime = eventTime,
                                            uploadNum = uploadNum
                                        )
                                    }
                                    else -> {
                                        BalanceCompleteness(eventTime = eventTime, uploadNum = uploadNum)
                                    }
                                }
                            ),
                            ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                        )
                        LogHelper.getLogger().info(
                            "TrackBalance",
                            "appId=[$appId] uploadType=$uploadType insert [eventTime:$eventTime, uploadNum:$uploadNum]"
                        )
                    } else {
                        val sql =
                            when (uploadType) {
                                UploadType.REALTIME.value() -> "UPDATE balance_realtime_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0"
                                UploadType.HASH.value() -> "UPDATE balance_hash_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0"
                                else -> "UPDATE balance_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0"
                            }
                        db.execSql(sql)
                        LogHelper.getLogger().info(
                            "TrackBalance",
                            "appId=[$appId] uploadType=$uploadType update [eventTime:$eventTime, uploadNum:$uploadNum]"
                        )
                    }
                } catch (e: Throwable) {
                    LogHelper.getLogger().error(
                        "TrackBalance",
                        "appId=[$appId] uploadType=$uploadType insertUploadCompletenessBeanList exception:$e"
                    )
                }
                return true
            }
        })
    }


    /**
     * Deletes each record by eventTime and sequence id from the table of its runtime class, so one
     * list may mix the three entity types. A null list deletes nothing but still logs success.
     */
    override fun removeCompletenessList(balanceList: List<CompletenessRecord>?) {
        balanceList?.forEach {
            // Each record has its own try, so a failed delete is logged and the rest still run.
            // The deletes are not wrapped in a transaction. Quote doubling turns an id a'b into
            // 'a''b' inside the filter.
            try {
                // 单引号需转义，避免拼接进 SQL 时破坏语句
                database.delete(
                    "$EVENT_TIME_EQUALS${it.eventTime} AND sequence_id='${it.sequenceId?.replace("'", "''")}'",
                    it::class.java
                )
            } catch (e: Throwable) {
                LogHelper.getLogger().error(
                    "TrackBalance",
                    "appId=[$appId] remove exception:$e"
                )
            }
        }
        // Logged after the loop no matter what happened to individual deletes.
        LogHelper.getLogger().info(
            "TrackBalance",
            "appId=[$appId] remove success"
        )
    }
}
