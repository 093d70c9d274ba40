package com.oplus.aimemory.scan.arrange

import com.calvatro.JsonEntity
import com.calvatro.NameAlias

/**
 * Keys come from NameAlias, so the JSON uses entity_type and entity_cnt.
 */
@JsonEntity
data class EntityInfo(@NameAlias("entity_type") val entityType: String, // 实体类型：记忆\待办\日程
                      @NameAlias("entity_cnt") val entityCnt: Int// 关联的实体数量
)
