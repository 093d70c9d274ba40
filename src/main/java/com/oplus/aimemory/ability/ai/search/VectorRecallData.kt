/*
 * Holds one Field, a field name with its vector score.
 */
package com.oplus.aimemory.ability.ai.search

import androidx.annotation.Keep

@Keep
data class VectorRecallData (
    val field: Field,
){

}
