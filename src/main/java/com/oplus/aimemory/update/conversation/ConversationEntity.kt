/*
 * One cloud-delivered flag, FieldIndex 1, that defaults to enabled.
 */
package com.oplus.aimemory.update.conversation

import androidx.annotation.Keep
import com.oplus.nearx.cloudconfig.anotation.FieldIndex

@Keep
class ConversationEntity {

    @FieldIndex(index = 1)
    var enable = true
}
