/*
 * Converts AI memory records in both directions between the cloud-sync metadata classes and the
 * local database table and bean classes, with one extension function per type and direction.
 * toMemoryWithDetails and toMemoryWithDetailsMetadata are the aggregate entry points. Each
 * converts the root memory, then maps every child list element by element through the per-type
 * functions, so list order and size are kept and an empty list gives an empty list. Nested value
 * objects (card info with its items, data abstract, extra data, suggestion info) go through helper
 * functions and stay null when absent, thanks to safe calls. No state is shared, so the functions
 * can run in any order, but the two directions are not exact mirrors: empty-string defaults and
 * the cloudFileSynced flag are where a round trip changes data.
 */
package com.oplus.aimemory.cloudsync.mapper

import com.oplus.aimemory.cloudsync.metadata.AssociateMemoryMetadata
import com.oplus.aimemory.cloudsync.metadata.AttachmentMetadata
import com.oplus.aimemory.cloudsync.metadata.BreenoSuggestionInfoMetadata
import com.oplus.aimemory.cloudsync.metadata.CardInfoMetadata
import com.oplus.aimemory.cloudsync.metadata.CardItemMetadata
import com.oplus.aimemory.cloudsync.metadata.DataAbstractMetadata
import com.oplus.aimemory.cloudsync.metadata.DataEntityMetadata
import com.oplus.aimemory.cloudsync.metadata.ExtraDataMetadata
import com.oplus.aimemory.cloudsync.metadata.LabelMetadata
import com.oplus.aimemory.cloudsync.metadata.MemoryMetadata
import com.oplus.aimemory.cloudsync.metadata.MemoryWithDetailsMetadata
import com.oplus.aimemory.cloudsync.metadata.PersonalInfoMetadata
import com.oplus.aimemory.cloudsync.metadata.ScheduleTodoMetadata
import com.oplus.aimemory.db.bean.AssociateMemoryRerank
import com.oplus.aimemory.db.bean.BreenoSuggestionInfo
import com.oplus.aimemory.db.bean.CardInfo
import com.oplus.aimemory.db.bean.CardItem
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.ExtraData
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.PersonalInfo
import com.oplus.aimemory.db.table.ScheduleTodo

// 转换为 AssociateMemoryRerank
fun AssociateMemoryMetadata.toAssociateMemoryRerank(): AssociateMemoryRerank {
    // Only the associated memory id and score are passed; any other constructor parameters of the
    // rerank bean keep their defaults.
    return AssociateMemoryRerank(
        associateMemoryId = associateMemoryId,
        score = score
    )
}

/**
 * Public, unlike the card, abstract and extra-data helpers, so it can be called outside this file;
 * both flags are copied unchanged.
 */
fun BreenoSuggestionInfoMetadata.toBreenoSuggestionInfo(): BreenoSuggestionInfo {
    return BreenoSuggestionInfo(
        hasBreenoAdvice = hasBreenoAdvice,
        remindEnable = remindEnable
    )
}

private fun CardInfoMetadata.toCardInfo(): CardInfo {
    // Card items are converted one by one in list order, so the item order on the metadata side is
    // the order stored locally.
    return CardInfo(
        code = code,
        requestID = requestID,
        cardInfo = cardInfo.map { it.toCardItem() }
    )
}

private fun CardItemMetadata.toCardItem(): CardItem {
    return CardItem(
        label = label,
        content = content
    )
}

/**
 * Private and only reached from toMemory; its inverse is toDataAbstractMetadata, which copies the
 * same eight fields back, so abstracts survive a round trip unchanged.
 */
private fun DataAbstractMetadata.toDataAbstract(): DataAbstract {
    return DataAbstract(
        title = title,
        intent = intent,
        summary = summary,
        keywords = keywords,
        edited = edited,
        titleEdited = titleEdited,
        textType = textType,
        errorCode = errorCode
    )
}

/**
 * Private and only reached from toMemory; the nine fields are copied one to one, matching
 * toExtraDataMetadata field for field.
 */
private fun ExtraDataMetadata.toExtraData(): ExtraData {
    return ExtraData(
        triggerType = triggerType,
        cuiContent = cuiContent,
        callback = callback,
        applink = applink,
        ocrText = ocrText,
        contentTitle = contentTitle,
        imgCacheUrl = imgCacheUrl,
        sensitiveCode = sensitiveCode,
        dataExt = dataExt
    )
}

/**
 * Private because toMemoryWithDetails is its only caller in this file, so a Memory is built here
 * only together with its detail lists.
 */
private fun MemoryMetadata.toMemory(): Memory {
    // Three points differ from a plain copy. A null ocrEntity becomes an empty string, so metadata
    // with ocrEntity null comes back from toMemoryMetadata as "". Nested abstract, extra data,
    // card info and suggestion info stay null when the metadata has none. cloudFileSynced is set
    // to false for every memory built here, and toMemoryMetadata never passes that flag.
    // Underscore-prefixed parameters take the same-named metadata fields, and toMemoryMetadata
    // reads them back through the unprefixed properties.
    return Memory(
        memoryId = memoryId,
        dataSource = dataSource,
        _dataText = dataText,
        packageName = packageName,
        appName = appName,
        activityName = activityName,
        screenshot = screenshot,
        deeplink = deeplink,
        dataCategory = dataCategory,
        dataEntity = dataEntity,
        ocrEntity = ocrEntity ?: "",
        triggerType = triggerType,
        sceneName = sceneName,
        _sceneType = sceneType,
        _dataAbstract = dataAbstract?.toDataAbstract(),
        _extraData = extraData?.toExtraData(),
        subSceneData = subSceneData,
        createdTime = createdTime,
        updateTime = updateTime,
        recycleTime = recycleTime,
        _deleted = deleted,
        _state = state,
        _notes = notes,
        _hasCreateSearchIndex = hasCreateSearchIndex,
        _hasCreateAssociationRerank = hasCreateAssociationRerank,
        _hasCreateAssociationCollection = hasCreateAssociationCollection,
        cardInfo = cardInfo?.toCardInfo(),
        breenoSuggestionInfo = breenoSuggestionInfo?.toBreenoSuggestionInfo(),
        cloudFileId = cloudFileId,
        cloudFileMD5 = cloudFileMD5,
        cloudFileSize = cloudFileSize,
        cloudFileType = cloudFileType,
        cloudFileCheckPayload = cloudFileCheckPayload,
        cloudFileSynced = false
    )
}

/**
 * Entry point from metadata: the root memory is converted first, then each child list in order.
 * associatedMemoryCollection is handed over without conversion, so both classes must declare the
 * same type for it.
 */
fun MemoryWithDetailsMetadata.toMemoryWithDetails(): MemoryWithDetails {
    return MemoryWithDetails(
        memory = memory.toMemory(),
        attachments = attachments.map { it.toAttachment() },
        labels = labels.map { it.toLabel() },
        entities = entities.map { it.toDataEntity() },
        schedules = schedules.map { it.toScheduleTodo() },
        personalInfos = personalInfos.map { it.toPersonalInfo() },
        associatedMemoryReranks = associatedMemoryReranks.map { it.toAssociateMemoryRerank() },
        associatedMemoryCollection = associatedMemoryCollection
    )
}

fun AttachmentMetadata.toAttachment(): Attachment {
    // Width, height, text, state, extra and the associated attachment id go into
    // underscore-prefixed parameters. The five cloud file fields (id, MD5, size, type, check
    // payload) are copied unchanged, and toAttachmentMetadata copies the same set back.
    return Attachment(
        attachmentId = attachmentId,
        memoryId = memoryId,
        mediaType = mediaType,
        path = path,
        uri = uri,
        _width = width,
        _height = height,
        _text = text,
        _state = state,
        _extra = extra,
        _associateAttachmentId = associateAttachmentId,
        cloudFileId = cloudFileId,
        cloudFileMD5 = cloudFileMD5,
        cloudFileSize = cloudFileSize,
        cloudFileType = cloudFileType,
        cloudFileCheckPayload = cloudFileCheckPayload
    )
}

fun DataEntityMetadata.toDataEntity(): DataEntity {
    // Content and the indexStart/indexEnd pair are copied as given, so whether the indexes fit the
    // content depends on the metadata; edited is passed through unchanged.
    return DataEntity(
        id = id,
        memoryId = memoryId,
        type = type,
        timeStamp = timeStamp,
        timeStampEnd = timeStampEnd,
        poi = poi,
        poiQueryState = poiQueryState,
        _content = content,
        _indexStart = indexStart,
        _indexEnd = indexEnd,
        _edited = edited
    )
}

fun LabelMetadata.toLabel(): Label {
    // Only these six fields are set; unlike attachments, entities, schedules and personal infos,
    // no memory id is passed for a label.
    return Label(
        labelId = labelId,
        labelName = labelName,
        labelAlias = labelAlias,
        labelType = labelType,
        timestamp = timestamp,
        lastCount = lastCount
    )
}

fun PersonalInfoMetadata.toPersonalInfo(): PersonalInfo {
    // Details, extra and notReminder go through underscore-prefixed parameters; id, memory id,
    // type and subType are copied directly.
    return PersonalInfo(
        id = id,
        memoryId = memoryId,
        type = type,
        subType = subType,
        _details = details,
        _extra = extra,
        _notReminder = notReminder
    )
}

fun ScheduleTodoMetadata.toScheduleTodo(): ScheduleTodo {
    // A null address or remark becomes an empty string, while toScheduleTodoMetadata copies both
    // back as they are. For example, metadata with remark null becomes a ScheduleTodo with remark
    // "", and that returns as "" after a round trip.
    return ScheduleTodo(
        id = id,
        memoryId = memoryId,
        type = type,
        subType = subType,
        time = time,
        content = content,
        _extra = extra,
        _status = status,
        _scheduleId = scheduleId,
        startTime = startTime,
        endTime = endTime,
        address = address ?: "",
        remark = remark ?: ""
    )
}

// AssociateMemoryRerank 反向转换
fun AssociateMemoryRerank.toAssociateMemoryMetadata(): AssociateMemoryMetadata {
    // The exact inverse of toAssociateMemoryRerank: the same two fields, with no defaults applied.
    return AssociateMemoryMetadata(
        associateMemoryId = associateMemoryId,
        score = score
    )
}

fun Attachment.toAttachmentMetadata(): AttachmentMetadata {
    // Reads the unprefixed properties that correspond to the underscore-prefixed constructor
    // parameters filled by toAttachment.
    return AttachmentMetadata(
        attachmentId = attachmentId,
        memoryId = memoryId,
        mediaType = mediaType,
        path = path,
        uri = uri,
        width = width,
        height = height,
        text = text,
        state = state,
        extra = extra,
        associateAttachmentId = associateAttachmentId,
        cloudFileId = cloudFileId,
        cloudFileMD5 = cloudFileMD5,
        cloudFileSize = cloudFileSize,
        cloudFileType = cloudFileType,
        cloudFileCheckPayload = cloudFileCheckPayload
    )
}

fun BreenoSuggestionInfo.toBreenoSuggestionInfoMetadata(): BreenoSuggestionInfoMetadata {
    return BreenoSuggestionInfoMetadata(
        hasBreenoAdvice = hasBreenoAdvice,
        remindEnable = remindEnable
    )
}

/**
 * Private and only reached from toMemoryMetadata; items are mapped in order through
 * toCardItemMetadata.
 */
private fun CardInfo.toCardInfoMetadata(): CardInfoMetadata {
    return CardInfoMetadata(
        code = code,
        requestID = requestID,
        cardInfo = cardInfo.map { it.toCardItemMetadata() }
    )
}

private fun CardItem.toCardItemMetadata(): CardItemMetadata {
    return CardItemMetadata(
        label = label,
        content = content
    )
}

fun DataEntity.toDataEntityMetadata(): DataEntityMetadata {
    // content, indexStart, indexEnd and edited are read through the properties that correspond to
    // the underscore-prefixed parameters filled by toDataEntity.
    return DataEntityMetadata(
        id = id,
        memoryId = memoryId,
        type = type,
        timeStamp = timeStamp,
        timeStampEnd = timeStampEnd,
        poi = poi,
        poiQueryState = poiQueryState,
        content = content,
        indexStart = indexStart,
        indexEnd = indexEnd,
        edited = edited
    )
}

fun Label.toLabelMetadata(): LabelMetadata {
    return LabelMetadata(
        labelId = labelId,
        labelName = labelName,
        labelAlias = labelAlias,
        labelType = labelType,
        timestamp = timestamp,
        lastCount = lastCount
    )
}

fun Memory.toMemoryMetadata(): MemoryMetadata {
    // Copies back every field that toMemory sets except cloudFileSynced, so that flag stays local.
    // ocrEntity is passed as stored, which after toMemory is never null. Nested objects stay null
    // when the memory has none.
    return MemoryMetadata(
        memoryId = memoryId,
        dataSource = dataSource,
        dataText = dataText,
        packageName = packageName,
        appName = appName,
        activityName = activityName,
        screenshot = screenshot,
        deeplink = deeplink,
        dataCategory = dataCategory,
        dataEntity = dataEntity,
        ocrEntity = ocrEntity,
        triggerType = triggerType,
        sceneName = sceneName,
        sceneType = sceneType,
        dataAbstract = dataAbstract?.toDataAbstractMetadata(),
        extraData = extraData?.toExtraDataMetadata(),
        subSceneData = subSceneData,
        createdTime = createdTime,
        updateTime = updateTime,
        recycleTime = recycleTime,
        deleted = deleted,
        state = state,
        notes = notes,
        hasCreateSearchIndex = hasCreateSearchIndex,
        hasCreateAssociationRerank = hasCreateAssociationRerank,
        hasCreateAssociationCollection = hasCreateAssociationCollection,
        cardInfo = cardInfo?.toCardInfoMetadata(),
        breenoSuggestionInfo = breenoSuggestionInfo?.toBreenoSuggestionInfoMetadata(),
        cloudFileId = cloudFileId,
        cloudFileMD5 = cloudFileMD5,
        cloudFileSize = cloudFileSize,
        cloudFileType = cloudFileType,
        cloudFileCheckPayload = cloudFileCheckPayload
    )
}

fun MemoryWithDetails.toMemoryWithDetailsMetadata(): MemoryWithDetailsMetadata {
    // Entry point toward metadata and the mirror of toMemoryWithDetails: the root memory, then
    // each child list in order, with associatedMemoryCollection passed through unconverted.
    return MemoryWithDetailsMetadata(
        memory = memory.toMemoryMetadata(),
        attachments = attachments.map { it.toAttachmentMetadata() },
        labels = labels.map { it.toLabelMetadata() },
        entities = entities.map { it.toDataEntityMetadata() },
        schedules = schedules.map { it.toScheduleTodoMetadata() },
        personalInfos = personalInfos.map { it.toPersonalInfoMetadata() },
        associatedMemoryReranks = associatedMemoryReranks.map { it.toAssociateMemoryMetadata() },
        associatedMemoryCollection = associatedMemoryCollection
    )
}

fun PersonalInfo.toPersonalInfoMetadata(): PersonalInfoMetadata {
    return PersonalInfoMetadata(
        id = id,
        memoryId = memoryId,
        type = type,
        subType = subType,
        details = details,
        extra = extra,
        notReminder = notReminder
    )
}

fun ScheduleTodo.toScheduleTodoMetadata(): ScheduleTodoMetadata {
    // Address and remark are copied as stored, so any empty string that toScheduleTodo put in
    // place of a null is uploaded as an empty string.
    return ScheduleTodoMetadata(
        id = id,
        memoryId = memoryId,
        type = type,
        subType = subType,
        time = time,
        content = content,
        extra = extra,
        status = status,
        scheduleId = scheduleId,
        startTime = startTime,
        endTime = endTime,
        address = address,
        remark = remark
    )
}

/**
 * Private and only reached from toMemoryMetadata; the inverse of toDataAbstract.
 */
private fun DataAbstract.toDataAbstractMetadata(): DataAbstractMetadata {
    return DataAbstractMetadata(
        title = title,
        intent = intent,
        summary = summary,
        keywords = keywords,
        edited = edited,
        titleEdited = titleEdited,
        textType = textType,
        errorCode = errorCode
    )
}

/**
 * Private and only reached from toMemoryMetadata; the inverse of toExtraData.
 */
private fun ExtraData.toExtraDataMetadata(): ExtraDataMetadata {
    return ExtraDataMetadata(
        triggerType = triggerType,
        cuiContent = cuiContent,
        callback = callback,
        applink = applink,
        ocrText = ocrText,
        contentTitle = contentTitle,
        imgCacheUrl = imgCacheUrl,
        sensitiveCode = sensitiveCode,
        dataExt = dataExt
    )
}
