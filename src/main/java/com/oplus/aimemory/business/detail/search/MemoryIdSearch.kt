/*
 * Looks up a map of memory ids for a query through SearchAbility, and returns an empty map instead
 * of failing when the search service is unavailable or its binder has died.
 */
package com.oplus.aimemory.business.detail.search

import android.os.DeadObjectException
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.debug.AiMemoryLog

object MemoryIdSearch{

    private const val SEARCH_MANAGER = "SearchManager"

    @JvmStatic
    suspend fun searchMemoryId(query:String):Map<String, String>{
        return if(SearchAbility.isDmpAvailable()){
            try {
                SearchAbility.getMemoryIdMap(query)
            }catch (de: DeadObjectException){
                AiMemoryLog.info(SEARCH_MANAGER, "searchMemoryId Search Binder died: ${de.message}")
                mutableMapOf()
            }
        }else{
            AiMemoryLog.info(SEARCH_MANAGER, "searchMemoryId Search is not Available")
            mutableMapOf()
        }
    }
}
