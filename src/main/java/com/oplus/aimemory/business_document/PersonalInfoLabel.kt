/*
 * Pairs a label's datatype text with the number of records counted for it.
 */
package com.oplus.aimemory.business_document

data class PersonalInfoLabel(
    val datatype:String,
    val dataCount:Int
)
