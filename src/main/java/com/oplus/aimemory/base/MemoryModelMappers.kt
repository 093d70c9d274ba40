/*
 * Extension functions that map database memory records into the MemoryData UI model. Both mappers
 * take the title from dataAbstract and fall back to an empty string. They take the summary from
 * the abstract's summary and fall back to the raw dataText.
 */
package com.oplus.aimemory.base

import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.MemoryWithDetails

/**
 * 将 MemoryCoreField 转换为 MemoryData
 */
fun MemoryCoreField.toModel(): MemoryData {
    return MemoryData(
        id = memoryId,
        title = dataAbstract?.title ?: "",
        summary = dataAbstract?.summary ?: dataText,
        images = imageList,
        createTime = createdTime,
        recycleTime = recycleTime,
        labels = labels,
        appName = appName,
        packageName = packageName,
        dataAbstract = dataAbstract,
        schedules = schedules,
        attachments = attachments,
        associatedMemoryCollection = associatedMemoryCollection,
        hasCreateAssociationCollection = hasCreateAssociationCollection,
        extraData = extraData,
        deepLink = deepLink,
        cardInfo = cardInfo,
        dataSource = dataSource,
        state = state,
    )
}

/**
 * 将 MemoryWithDetails 转换为 MemoryData
 */
fun MemoryWithDetails.toModelWithDetails(): MemoryData {
    // Unlike toModel, this leaves labels, attachments, hasCreateAssociationCollection and deepLink
    // unset, so they take MemoryData's defaults. Images come from getImageList rather than a
    // stored list.
    return MemoryData(
        id = memory.memoryId,
        title = memory.dataAbstract?.title ?: "",
        summary = memory.dataAbstract?.summary ?: memory.dataText,
        images = getImageList(),
        createTime = memory.createdTime,
        recycleTime = memory.recycleTime,
        appName = memory.appName,
        packageName = memory.packageName,
        dataAbstract = memory.dataAbstract,
        schedules = schedules,
        associatedMemoryCollection = associatedMemoryCollection,
        extraData = memory.extraData,
        cardInfo = memory.cardInfo,
        dataSource = memory.dataSource,
        state = memory.state,
    )
}

/**
 * 将 MemoryCoreField 转换为 ViewTyped
 */
fun MemoryCoreField.toSummaryModel(): ViewTyped {
    // The MemoryData result is returned as a ViewTyped, so MemoryData must implement that type.
    return this.toModel()
}
