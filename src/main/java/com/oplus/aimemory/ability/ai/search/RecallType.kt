/*
 * Lists the three recall kinds: BM25, substring and vector.
 */
package com.oplus.aimemory.ability.ai.search

enum class RecallType {
    BM25,
    SUBSTRING,
    VECTOR,
}
