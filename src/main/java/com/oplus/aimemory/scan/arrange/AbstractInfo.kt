/*
 * Gson-mapped record of a title length, an abstract length and a to-do count under snake_case JSON
 * keys; @Keep stops shrinking from removing it.
 */
package com.oplus.aimemory.scan.arrange

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AbstractInfo(@SerializedName("title_length") val titleLength: Int, // 记忆名长度
                        @SerializedName("abstract_length") val abstractLength: Int, // 摘要长度
                        @SerializedName("todo_cnt") val todoCnt: Int// 增量清洗结果里面生成的待办数量
)
