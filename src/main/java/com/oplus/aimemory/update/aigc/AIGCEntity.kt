package com.oplus.aimemory.update.aigc

import com.calvatro.FieldIndex
import com.calvatro.KeepModel

@KeepModel
class AIGCEntity {
    /**
     * Holds a JSON array of AIGC entries, which getPackageConfigs parses.
     */
    @FieldIndex(1)
    var packageList: String = ""
}
