package com.oplus.aimemory.ability.ai.search

import com.calvatro.KeepModel

/**
 * Wraps a single Field, which holds a field name and its vector score.
 */
@KeepModel
data class VectorRecallData (
    val field: Field,
){

}
