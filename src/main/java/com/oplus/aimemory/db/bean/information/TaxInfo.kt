package com.oplus.aimemory.db.bean.information

/**
 * 税务信息
 * @property companyName String
 * @property taxNumber String
 * @property address String
 * @property amount String
 * @property email String
 * @constructor
 */
data class TaxInfo(
    val companyName: String,
    val taxNumber: String,
    val address: String,
    val amount: String,
    val email: String
) : CardInfo("taxInfo")
