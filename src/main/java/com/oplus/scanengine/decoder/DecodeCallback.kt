/*
 * Callback through which Decoder.decode delivers one list holding a BarcodeResult for each input
 * item, in input order.
 */
package com.oplus.scanengine.decoder

import com.oplus.scanengine.common.data.BarcodeResult

interface DecodeCallback {
    fun onResult(result: ArrayList<BarcodeResult>)
}
