/*
 * Gson-mapped record pairing a label name with its label type under snake_case JSON keys.
 */
package com.oplus.aimemory.scan.arrange

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LabelInfo(
    //标签名
    @SerializedName("label_name") val labelName: String,
    //标签类型（标签大类）
    @SerializedName("label_type") val labelType: String,
)
