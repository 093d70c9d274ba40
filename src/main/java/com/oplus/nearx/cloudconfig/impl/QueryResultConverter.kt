package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.bean.QueryParams

/**
    Query Result Converter.
    you can implement this to convert query result which is a list of your custom bean to supported type defined by
    [ReturnT].
 */

interface QueryResultConverter {

    fun <ResultT, ReturnT> convertResult(queryParams: QueryParams, queryList: List<ResultT>?): ReturnT

    companion object {

        fun getDefaultConverter(): QueryResultConverter {
            return defaultConverter
        }

        private val defaultConverter = object :
            QueryResultConverter {

             @Suppress("UNCHECKED_CAST")
             override fun <ResultT, ReturnT> convertResult(queryParams: QueryParams, queryList: List<ResultT>?): ReturnT {
                 var realListResult: List<Any?>? = queryList
                 var realObjectResult: Any? = realListResult
                 // A null or empty query result falls back to the query's default value.
                 if (realListResult.isNullOrEmpty()) {
                     realListResult = wrapAsList(queryParams.defaultValue) // try get default
                     realObjectResult = realListResult
                 }

                 // get the first if the requested type is not a List.
                 if (List::class.java != queryParams.typeList.getOrNull(1)) {
                     // For a non-List return type only the first element is returned; for example,
                     // [a, b] gives a and an empty list gives null.
                     if (realListResult.isNullOrEmpty()) {
                         realObjectResult = null
                     } else {
                         realObjectResult = realListResult[0]
                     }
                 }
                 return realObjectResult as ReturnT
             }

            private fun wrapAsList(defaultValue: Any?): List<Any?>? {
                // A null default stays null, a List default is used as is, and any other value
                // becomes a one-element list.
                return if (defaultValue == null) {
                    null
                } else if (defaultValue is List<*>) {
                    defaultValue
                } else {
                    listOf(defaultValue)
                }
            }
        }
    }
}
