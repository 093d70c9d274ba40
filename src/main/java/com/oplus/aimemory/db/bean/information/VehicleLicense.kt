package com.oplus.aimemory.db.bean.information

/**
 * 行驶本
 * @property plateNumber String
 * @property owner String
 * @property vehicleType String
 * @property address String
 * @property useCharacter String
 * @property model String
 * @property vin String
 * @property engineNo String
 * @property registerDate String
 * @property issueDate String
 * @constructor
 */
data class VehicleLicense(
    val plateNumber: String,
    val owner: String,
    val vehicleType: String,
    val address: String,
    val useCharacter: String,
    val model: String,
    val vin: String,
    val engineNo: String,
    val registerDate: String,
    val issueDate: String,
) : CardInfo("vehicleLicense")
