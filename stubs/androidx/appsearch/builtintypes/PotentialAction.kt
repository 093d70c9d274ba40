// Stand-in for androidx.appsearch's PotentialAction (androidx.appsearch is not served here): an action offered on a document.
package androidx.appsearch.builtintypes

class PotentialAction(val name: String?, val description: String?, val uri: String?)
