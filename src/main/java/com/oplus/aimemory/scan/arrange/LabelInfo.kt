package com.oplus.aimemory.scan.arrange

import com.calvatro.JsonEntity
import com.calvatro.NameAlias

/**
 * Keys come from NameAlias, so the JSON uses label_name and label_type.
 */
@JsonEntity
data class LabelInfo(
    //标签名
    @NameAlias("label_name") val labelName: String,
    //标签类型（标签大类）
    @NameAlias("label_type") val labelType: String,
)
