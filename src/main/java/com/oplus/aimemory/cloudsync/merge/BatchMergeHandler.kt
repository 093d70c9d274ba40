/*
 * Declares batch callbacks that receive lists of cloud records, with one suspend function for each
 * kind of change.
 */
package com.oplus.aimemory.cloudsync.merge

interface BatchMergeHandler<M, D> {
    // 批量处理新建数据
    suspend fun onCloudAdd(data: List<M>)

    // 批量处理更新数据
    suspend fun onCloudUpdate(data: List<M>)

    // 批量处理删除数据
    suspend fun onCloudDelete(data: List<M>)

    // 批量处理云端数据复位
    suspend fun onSetupSysInfo(data: List<M>)
}
