/*
 * Describes a DbTable row of twenty string columns, data1 through data20, each defaulting to an
 * empty string, plus a Long _id that starts at 0 and, unlike the data fields, carries no DbColumn
 * annotation.
 */
package com.calvatro

import com.oplus.nearx.database.annotation.DbColumn
import com.oplus.nearx.database.annotation.DbTable

/**
 * 核心字段
 */
@DbTable
data class CoreEntity(
    var _id: Long = 0,
    @DbColumn var data1: String = "",
    @DbColumn var data2: String = "",
    @DbColumn var data3: String = "",
    @DbColumn var data4: String = "",
    @DbColumn var data5: String = "",
    @DbColumn var data6: String = "",
    @DbColumn var data7: String = "",
    @DbColumn var data8: String = "",
    @DbColumn var data9: String = "",
    @DbColumn var data10: String = "",
    @DbColumn var data11: String = "",
    @DbColumn var data12: String = "",
    @DbColumn var data13: String = "",
    @DbColumn var data14: String = "",
    @DbColumn var data15: String = "",
    @DbColumn var data16: String = "",
    @DbColumn var data17: String = "",
    @DbColumn var data18: String = "",
    @DbColumn var data19: String = "",
    @DbColumn var data20: String = "",
) {
    /**
     * The empty companion lets extensions be declared on CoreEntity.Companion.
     */
    companion object
}
