/*
 * Cloud record carrying the icon blacklist as a JSON string in field one.
 */
package com.oplus.aimemory.update.appicon

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep
@Keep
class AppIconEntity {
    @FieldIndex(index = 1)
    var packageList: String = ""
}
