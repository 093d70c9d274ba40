// Stand-in for AppSearch's PutDocumentsRequest (androidx.appsearch is not served here): the documents to store.
package com.calvatro

class PutDocumentsRequest private constructor(val documents: List<Any?>) {
    class Builder {
        private val documents = mutableListOf<Any?>()

        fun addDocuments(documents: Collection<Any?>): Builder {
            this.documents.addAll(documents)
            return this
        }

        fun build(): PutDocumentsRequest = PutDocumentsRequest(documents.toList())
    }
}
