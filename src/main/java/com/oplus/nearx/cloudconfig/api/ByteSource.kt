/*
 * Single-method source that yields its whole content as bytes, possibly throwing IOException.
 */
package com.oplus.nearx.cloudconfig.api

import java.io.IOException

/**
 * 以字节数组读取数据
 */
interface ByteSource {
     @Throws(IOException::class)
     fun readBytes():ByteArray
}
