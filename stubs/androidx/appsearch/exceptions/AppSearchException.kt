// Stand-in for androidx.appsearch's AppSearchException (androidx.appsearch is not served here); getResultCode() is its result code.
package androidx.appsearch.exceptions

class AppSearchException(val resultCode: Int, message: String?) : Exception(message)
