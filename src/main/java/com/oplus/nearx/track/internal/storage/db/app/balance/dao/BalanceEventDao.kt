package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.CompletenessRecord

/**
 * Keeps create and upload counts for each eventTime. A row without a sequence ID keeps collecting
 * counts. The query methods give it an ID, and the row is then returned until it is removed.
 */
interface BalanceEventDao {

    /**
     * 清除过期一周的数据
     */
    fun cleanOverdueBalance()

    /**
     * 根据 eventTime 插入或更新创建的数量
     *
     * @param eventTime 事件时间点
     * @param createNum 创建数量
     */
    fun insertCreateCount(
        eventTime: Long,
        createNum: Long,
        uploadType: Int
    )

    /**
     * 根据 eventTime 插入或更新上传的数量
     *
     * @param eventTime 事件时间点
     * @param uploadNum 上传数量
     */
    fun insertUploadCount(
        eventTime: Long,
        uploadNum: Long,
        uploadType: Int
    )


    /**
     * 给没有 sequenceId 的记录分配唯一的 sequenceId，并查询已有 sequenceId 的记录
     *
     */
    fun queryCompleteness(): List<BalanceCompleteness>?

    fun queryHashCompleteness(): List<BalanceHashCompleteness>?

    fun queryRealtimeCompleteness(): List<BalanceRealtimeCompleteness>?

    fun removeCompletenessList(balanceList: List<CompletenessRecord>?)

}
