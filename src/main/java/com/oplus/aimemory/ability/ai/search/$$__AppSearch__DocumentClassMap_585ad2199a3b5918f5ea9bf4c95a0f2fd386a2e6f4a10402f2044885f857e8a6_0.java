/*
 * Maps the schema name AIMemory to the fully qualified name of the one document class stored under
 * it, building a new HashMap on every getMap call.
 */
package com.oplus.aimemory.ability.ai.search;

import com.calvatro.DocumentClassMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__DocumentClassMap_585ad2199a3b5918f5ea9bf4c95a0f2fd386a2e6f4a10402f2044885f857e8a6_0 extends DocumentClassMap {
    @Override
    protected Map<String, List<String>> getMap() {
        Map<String, List<String>> map = new HashMap();
        // Arrays.asList gives a fixed-size list, so no further class name can be added to this
        // entry.
        map.put("AIMemory", Arrays.asList(new String[]{"com.oplus.aimemory.ability.ai.search.Memory"}));
        return map;
    }
}
