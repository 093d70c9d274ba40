/*
 * Collects what one service-method call asks of a config: equal and contains conditions, a default
 * value and named extras, plus the types the results are converted to.
 */
package com.oplus.nearx.cloudconfig.bean

import java.lang.reflect.Type

/**
 * One query of a service method: the config, the conditions built from its arguments and the
 * types the result is converted to (typeList: return type, entity type, element type).
 */
class QueryParams(
    val configCode: String,
    val typeList: List<Type> = emptyList()
) {
    /** Conditions the rows must equal, by field name. */
    val queryMap: MutableMap<String, String> = LinkedHashMap()
    /** Conditions the rows must contain, by field name. */
    val paramMap: MutableMap<String, String> = LinkedHashMap()
    /** Extra values of the query, such as config_code. */
    private val extras: MutableMap<String, Any?> = LinkedHashMap()
    var defaultValue: Any? = null

    val returnType: Type? get() = typeList.getOrNull(0)
    /**
     * The element type wins over the entity type: [List<Item>, List<Item>, Item] gives Item, a
     * two-entry list gives its second entry, and an empty list gives Any.
     */
    val resultType: Type get() = typeList.getOrNull(2) ?: typeList.getOrNull(1) ?: Any::class.java

    /**
     * Both views are the same live maps behind a read-only type, so later additions show through.
     */
    val equalConditions: Map<String, String> get() = queryMap
    val likeConditions: Map<String, String> get() = paramMap

    /**
     * Extras are kept apart from the conditions: query["config_code"] = x is stored only in
     * extras, not in queryMap.
     */
    operator fun set(key: String, value: Any?) {
        extras[key] = value
    }

    operator fun get(key: String): Any? = extras[key]

    override fun toString(): String =
        "QueryParams(configCode=$configCode, queryMap=$queryMap, paramMap=$paramMap, default=$defaultValue, types=$typeList)"
}
