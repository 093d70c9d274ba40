/*
 * Room converter that writes a CollectionExtra as JSON and reads it back through the project's
 * JSON extensions. Null passes straight through in both directions.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter
import com.oplus.aimemory.db.bean.CollectionExtra
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.ext.toJsonElement

internal class CollectionExtraConverter {

    @TypeConverter
    fun toJson(extraData: CollectionExtra?): String? {
        return extraData?.toJson()
    }

    @TypeConverter
    fun fromJson(json: String?): CollectionExtra? {
        return json?.toJsonElement<CollectionExtra>()
    }

}
