package com.oplus.aimemory.agent.memoryrefactor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 描述：实体
 */
@Keep
data class SingleEntity(
    val name: String?,  // 实体名
    val type: String?,  // 实体类型
    var formatTime: Long? = null,  // 实体对应的真实UTC时间
    var formatTimeEnd: Long? = null,  // 实体对应的真实UTC时间尾部
    @SerializedName("index_start")
    val indexStart: Int,  // 实体起始偏移量,前闭
    @SerializedName("index_end")
    val indexEnd: Int,  // 实体结束偏移量,开区间
    var poiInfoList: String? = null,//poi信息
    var poiQueryState: Int = 0,//poi查询标记，默认没有查询
    @SerializedName("format_time")
    val formatTimeList: List<Long>? = null,
)
