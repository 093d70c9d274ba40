// Stand-in for the vendor's feedback SDK: the kinds of data a feedback request carries.
package com.customer.feedback.sdk.model

sealed class RequestData {
    object Log : RequestData()
    class Statistics(val content: String) : RequestData()
    object Brand : RequestData()
    object Os : RequestData()
    object Model : RequestData()
    class Contact(val content: String) : RequestData()
    class OpenId(val content: String) : RequestData()
    object Feedback : RequestData()
}
