/*
 * Holds collection tuning values delivered through the collection_config stream, which
 * CollectionConfigUpdateStrategy receives as a list before forwarding the first element. Each
 * field carries a sequential FieldIndex from 1 to 14 and a default value. The values cover
 * automatic collection creation, recommendation queue and daily limits, per-label and overall A2
 * upload bounds, and DMP vector recall thresholds and sizes. The label list is kept as a JSON
 * string built by toJson rather than as a List.
 */
package com.oplus.aimemory.update.collection

import androidx.annotation.Keep
import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import com.oplus.aimemory.ext.toJson

/**
 * 收藏相关的配置
 */
@Keep
class CollectionUpdateEntity {
    /**
     * 自动创建集合的标签列表
     */
    @FieldIndex(index = 1)
    var autoCreateCollectionLabelList = listOf("l1_labels").toJson()

    /**
     * 自动创建集合开关
     */
    @FieldIndex(index = 2)
    var autoCreateCollectionSwitch = false

    /**
     * 自动创建集合时的数量阈值
     */
    @FieldIndex(index = 3)
    var autoCreateCollectionMemoryMin = 5

    /**
     * 推荐队列长度
     */
    @FieldIndex(index = 4)
    var recommendCollectionQueueSize = 5

    /**
     * 单标签下，最小参与A2打标的数量
     */
    @FieldIndex(index = 5)
    var singleA2LabelMinUploadSize = 3

    /**
     * 单标签下，最大参与A2打标的数量
     */
    @FieldIndex(index = 6)
    var singleA2LabelMaxUploadSize = 100

    /**
     * 所有标签下，最大参与A2打标的数量
     */
    @FieldIndex(index = 7)
    var allA2LabelMaxUploadSize = 1000

    /**
     * 创建集合的一天最大跳出次数
     */
    @FieldIndex(index = 8)
    var recommendedMaxEachDay = 10

    /**
     * 推荐数量
     */
    @FieldIndex(index = 9)
    var recommendCount = 7

    /**
     * Unlike its neighbours this switch carries no description, so its meaning rests on the code
     * that reads it.
     */
    @FieldIndex(index = 10)
    var recommendedCollectionSwitch: Boolean = false

    /**
     * DMP向量召回相似度阈值
     */
    @FieldIndex(index = 11)
    var dmpVectorThresholds = 0.25f

    /**
     * DMP向量召回数量限制
     */
    @FieldIndex(index = 12)
    var dmpVectorRecallLimit = 500

    /**
     * DMP召回默认分页数量
     */
    @FieldIndex(index = 13)
    var dmpRecallDefaultPageSize = 500

    /**
     * 主推荐集合开关
     */
    @FieldIndex(index = 14)
    var mainRecommendedCollectionSwitch = false

    /**
     * Produces the text in the strategy's debug log, since interpolating the received list calls
     * this on each element.
     */
    override fun toString(): String {
        return "CollectionUpdateEntity(autoCreateCollectionLabelList='$autoCreateCollectionLabelList', autoCreateCollectionSwitch=$autoCreateCollectionSwitch, autoCreateCollectionMemoryMin=$autoCreateCollectionMemoryMin, recommendCollectionQueueSize=$recommendCollectionQueueSize, singleA2LabelMinUploadSize=$singleA2LabelMinUploadSize, singleA2LabelMaxUploadSize=$singleA2LabelMaxUploadSize, allA2LabelMaxUploadSize=$allA2LabelMaxUploadSize, recommendedMaxEachDay=$recommendedMaxEachDay, recommendCount=$recommendCount, recommendedCollectionSwitch=$recommendedCollectionSwitch, dmpVectorThresholds=$dmpVectorThresholds, dmpVectorRecallLimit=$dmpVectorRecallLimit, dmpRecallDefaultPageSize=$dmpRecallDefaultPageSize)"
    }
}
