package com.oplus.aimemory.db.bean.collect

import com.oplus.aimemory.db.bean.DataAbstract

/**
 * labelId association to memory
 */
data class LabelIdMemoryData(
    var labelId: String = "", //label id
    var labelName: String = "", //label name
    var memoryId: String = "", // memory element id
    var dataAbstract: DataAbstract?, // data of memory element
    var createTime: Long = 0, // create time
)
