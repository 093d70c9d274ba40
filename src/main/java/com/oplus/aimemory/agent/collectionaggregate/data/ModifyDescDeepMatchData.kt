/*
 * Wraps one list of chunk strings; the data class supplies equality, hashing and copy.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

data class ModifyDescDeepMatchData(val chunks:List<String>)
