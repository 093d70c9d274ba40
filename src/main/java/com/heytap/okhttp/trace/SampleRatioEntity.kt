/*
 * Trace sampling settings (sample ratio, update period, upload URL), defaulting to zero or empty.
 */
package com.heytap.okhttp.trace

import com.calvatro.Entity
import com.calvatro.FieldIndex

@Entity
data class SampleRatioEntity(
    @FieldIndex(index = 1) val sampleRatio: Int = 0,
    @FieldIndex(index = 2) val updatePeriod: Int = 0,
    @FieldIndex(index = 3) val uploadUrl: String = ""
)
