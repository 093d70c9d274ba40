package com.oplus.aimemory.scan.arrange

import com.calvatro.JsonEntity
import com.calvatro.NameAlias

/**
 * Field names are serialized under the NameAlias keys, so renaming a property keeps its key.
 */
@JsonEntity
data class AbstractInfo(@NameAlias("title_length") val titleLength: Int, // 记忆名长度
                        @NameAlias("abstract_length") val abstractLength: Int, // 摘要长度
                        @NameAlias("todo_cnt") val todoCnt: Int// 增量清洗结果里面生成的待办数量
)
