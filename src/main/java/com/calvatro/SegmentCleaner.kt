/*
 * A callback that receives a removed segment together with an int index.
 */
package com.calvatro

interface SegmentCleaner {

    fun onSegmentRemoved(segment: Segment<*>, index: Int)
}
