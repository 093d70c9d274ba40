/*
 * Row kinds; each ordinal doubles as the RecyclerView view type.
 */
package com.oplus.aimemory.base.adapter

enum class MemoryViewType {
    Placeholder,
    MemoryData
}
