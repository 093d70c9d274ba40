/*
 * Holds one read-only list of chunk strings; equality compares that list's contents.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

data class ModifyDescMatchData(val chunks:List<String>)
