/*
 * Enum ordinals follow this declaration order. Inserting or moving an entry therefore shifts the
 * ordinal() and compareTo results of every later entry. The fallback results sit after all the
 * decodable formats.
 */
package com.oplus.scanengine.common.data

/**
 * Code formats of the scan engine: the ZXing formats under their ZXing names, the private codes,
 * and the MAYBE_ and ERROR_ results given when nothing was decoded.
 */
enum class BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    MAXICODE,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    UPC_EAN_EXTENSION,
    PRIVATE_CODE_WX,
    PRIVATE_CODE_DY,
    PRIVATE_CODE_ALIPAY,
    PRIVATE_CODE_TB,
    MAYBE_ONE_FORMAT,
    MAYBE_TWO_FORMAT,
    MAYBE_PRIVATE_FORMAT,
    ERROR_FORMAT
}
