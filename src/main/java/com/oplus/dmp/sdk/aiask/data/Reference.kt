package com.oplus.dmp.sdk.aiask.data

/**
 * @param docID DMP 对文档的标识
 * @param dataType 结果数据类型
 */
abstract class Reference(val dataType: QueryScope, open val docID: Int = -1, var originMetadata: String = "") : AbsHighlight() {
}
