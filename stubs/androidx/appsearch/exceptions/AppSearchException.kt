// Stand-in for androidx.appsearch's AppSearchException (androidx.appsearch is not served here); a() is its result code.
package androidx.appsearch.exceptions

class AppSearchException(private val resultCode: Int, message: String?) : Exception(message) {
    fun a(): Int = resultCode
}
