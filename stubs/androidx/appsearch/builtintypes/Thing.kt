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

    /** Builder of a Thing subclass; the subclass makes its document in n(). */
    abstract class b<T : b<T>>(namespace: String, id: String) {
        protected var mNamespace: String = namespace
        protected var mId: String = id
        /** document score */
        protected var c: Int = 0
        /** creation time, ms */
        protected var d: Long = System.currentTimeMillis()
        /** time to live, ms (0: never expires) */
        protected var e_3: Long = 0L
        /** name */
        protected var f: String? = null
        /** alternate names */
        protected var g: List<String>? = null
        /** description */
        protected var h: String? = null
        /** image */
        protected var i: String? = null
        /** url */
        protected var j: String? = null
        /** potential actions */
        protected var k_3: List<PotentialAction>? = null

        abstract fun n(): Thing

        fun build(): Thing = n()
    }
}
