// Stand-in for AppSearch's SetSchemaRequest (androidx.appsearch is not served here): the document classes and version of a schema.
package com.calvatro

class SetSchemaRequest private constructor(
    val schemaTypes: List<String>,
    val version: Int,
    val forceOverride: Boolean
) {
    class Builder {
        private val schemaTypes = mutableListOf<String>()
        private var version = 1
        private var forceOverride = false

        fun addDocumentClasses(vararg documentClasses: Class<*>): Builder {
            // Always the simple class name, even where the @Document annotation names another
            // schema type, unlike AppSearch.
            documentClasses.forEach { schemaTypes.add(it.simpleName) }
            return this
        }

        fun setVersion(version: Int): Builder {
            this.version = version
            return this
        }

        fun setForceOverride(forceOverride: Boolean): Builder {
            this.forceOverride = forceOverride
            return this
        }

        fun build(): SetSchemaRequest = SetSchemaRequest(schemaTypes.toList(), version, forceOverride)
    }
}
