/*
 * Holds a cloud record whose packageList carries the JSON text of the AIGC entries.
 */
package com.oplus.aimemory.update.aigc

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep
@Keep
class AIGCEntity {
    @FieldIndex(1)
    var packageList: String = ""
}
