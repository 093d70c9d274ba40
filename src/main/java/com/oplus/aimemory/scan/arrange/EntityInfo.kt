/*
 * Gson-mapped record of an entity type and its associated entity count, kept by @Keep.
 */
package com.oplus.aimemory.scan.arrange

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EntityInfo(@SerializedName("entity_type") val entityType: String, // 实体类型：记忆\待办\日程
                      @SerializedName("entity_cnt") val entityCnt: Int// 关联的实体数量
)
