/*
 * Holds string constants naming label categories; A_LABEL_LIST groups the three A-prefixed ones in
 * order.
 */
package com.oplus.aimemory.db.table

object LabelType {
    const val A1 = "a1_labels"
    const val A2 = "a2_labels"
    const val A3 = "a3_labels"

    const val NARROW = "l2_labels"
    const val WIDE = "l1_labels"

    const val MANUAL = "manual_labels"

    val A_LABEL_LIST = listOf(A1, A2, A3)
}
