/*
 * Diff rules for header rows, shared through the single callback instance below.
 */
package com.oplus.aimemory.business.mainpage.adapter

import androidx.recyclerview.widget.DiffUtil

object MainListHeaderDiff {
    val callback = MainListHeaderDiffCallback()

    class MainListHeaderDiffCallback : DiffUtil.ItemCallback<MainListHeaderData>() {
        override fun areItemsTheSame(
            oldItem: MainListHeaderData,
            newItem: MainListHeaderData
        ): Boolean {
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: MainListHeaderData,
            newItem: MainListHeaderData
        ): Boolean {
            // Always false, so any header whose type matches is reported as changed and rebound on
            // every diff.
            return false
        }
    }
}
