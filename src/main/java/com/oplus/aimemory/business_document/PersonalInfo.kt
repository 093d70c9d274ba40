/*
 * Holds one personal document record: a type code, title, id, expiry date, issuer and optional
 * photo.
 */
package com.oplus.aimemory.business_document

import android.net.Uri

data class PersonalInfo(
    val type:Int,
    val title:String,
    val id:String,
    val expiryDate:String,
    val issuer:String,
    val photo: Uri?
)
