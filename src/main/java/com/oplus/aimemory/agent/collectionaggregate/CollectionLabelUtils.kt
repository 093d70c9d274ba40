/*
 * Null-tolerant helpers that extract keyword and label-name strings.
 */
package com.oplus.aimemory.agent.collectionaggregate

import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.table.Label

fun getKeywordsOrEmpty(dataAbstract: DataAbstract?): List<String> {
    return dataAbstract?.keywords ?: emptyList()
}

/**
 * Keeps only labels whose labelType equals "l2_labels" exactly, in input order, and an empty input
 * gives an empty list.
 */
fun getL2LabelNames(labels: List<Label>): List<String> {
    return labels
        .filter { it.labelType == "l2_labels" }
        .map { it.labelName }
}
