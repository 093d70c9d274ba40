/*
 * Wraps raw image bytes together with their width and height.
 */
package com.oplus.scanengine.common.data

class ByteEntity(val bytes: ByteArray, val width: Int, val height: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ByteEntity) return false
        // Arrays compare by reference here, so entities are equal only when they share one byte
        // array; hashing by content stays consistent with that.
        if (bytes != other.bytes) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = bytes.contentHashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        // The bytes themselves are left out of the text.
        return "byteArray: width:$width, height:$height. "
    }
}
