package com.calvatro

/**
 * Turns the rows of a query into the value the caller expects: the list itself, or its
 * first element when [QueryParams.returnType] is not [List]. An empty result falls back
 * to [QueryParams.defaultValue].
 */
interface ResultExtractor {
    companion object {
        private val DEFAULT: ResultExtractor = object : ResultExtractor {
            private fun wrapAsList(defaultValue: Any?): List<Any?>? {
                // A non-list default is wrapped, e.g. 5 becomes [5]; a null default stays null.
                return if (defaultValue != null)
                    if (defaultValue is List<*>) defaultValue
                    else listOf(defaultValue) else null
            }

            override fun <ResultT, ReturnT> extract(queryParams: QueryParams, queryResult: List<ResultT>?): ReturnT {
                var results: Any? = queryResult
                if (queryResult == null || queryResult.isEmpty()) {
                    results = wrapAsList(queryParams.defaultValue)
                }
                // Any return type other than List gets the first element or null; e.g. rows [a, b]
                // give a.
                if (List::class.java != queryParams.returnType) {
                    if (results == null || (results as List<*>).isEmpty()) results = null else results = (results as List<*>)[0]
                }
                // Unchecked cast; a ReturnT that does not match fails at the caller.
                return results as ReturnT
            }

        }

        fun getDefault(): ResultExtractor = DEFAULT
    }

    /**
     * Returns the value built from the rows produced by the query described by [queryParams].
     */
    fun <ResultT, ReturnT> extract(queryParams: QueryParams, queryResult: List<ResultT>?): ReturnT
}
