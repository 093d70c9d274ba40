// Stand-in for AppSearch's RemoveByIdRequest (androidx.appsearch is not served here): the ids to remove from a namespace.
package com.calvatro

class RemoveByIdRequest private constructor(val namespace: String, val schemaType: String?, val ids: List<String>) {
    class Builder(private val namespace: String) {
        private var schemaType: String? = null
        private val ids = mutableListOf<String>()

        fun setSchemaType(schemaType: String): Builder {
            this.schemaType = schemaType
            return this
        }

        fun addIds(ids: Collection<String>): Builder {
            this.ids.addAll(ids)
            return this
        }

        fun build(): RemoveByIdRequest = RemoveByIdRequest(namespace, schemaType, ids.toList())
    }
}
