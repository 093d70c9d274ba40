package com.oplus.aimemory.update.conversation

import com.calvatro.k71
import com.calvatro.pl0

@k71
class ConversationEntity {

    /**
     * On by default, so a missing or unparsable stored config leaves it enabled.
     */
    @pl0(index = 1)
    var enable = true
}
