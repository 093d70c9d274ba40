// Stand-in for androidx.appsearch's Thing document type (androidx.appsearch is not served here), under the member names the app's Memory uses.
package androidx.appsearch.builtintypes

open class Thing(
    val namespace: String,
    val id: String,
    val documentScore: Int,
    val creationTimestampMillis: Long,
    val documentTtlMillis: Long,
    val name: String?,
    val alternateNames: List<String>?,
    val description: String?,
    val image: String?,
    val url: String?,
    val potentialActions: List<PotentialAction>?
) {

    /** Builder of a Thing subclass; the subclass makes its document in build(). */
    abstract class BuilderImpl<T : BuilderImpl<T>>(namespace: String, id: String) {
        protected var mNamespace: String = namespace
        protected var mId: String = id
        /** document score */
        protected var mDocumentScore: Int = 0
        /** creation time, ms */
        protected var mCreationTimestampMillis: Long = System.currentTimeMillis()
        /** time to live, ms (0: never expires) */
        protected var mDocumentTtlMillis: Long = 0L
        /** name */
        protected var mName: String? = null
        /** alternate names */
        protected var mAlternateNames: List<String>? = null
        /** description */
        protected var mDescription: String? = null
        /** image */
        protected var mImage: String? = null
        /** url */
        protected var mUrl: String? = null
        /** potential actions */
        protected var mPotentialActions: List<PotentialAction>? = null

        /**
         * This stub builder has no setters, unlike the library's BuilderImpl, which offers
         * setName, setDescription and similar.
         */
        abstract fun build(): Thing
    }
}
