/*
 * Extends ProtoReader to pass each tag of one message to a handler until nextTag returns -1.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.ProtoReader
import java.io.IOException
import okio.ByteString

@Throws(IOException::class)
inline fun ProtoReader.forEachTag(tagHandler: (Int) -> Any): ByteString {
  val startPosition = beginMessage()
  loop@ while (true) {
    val tag = nextTag()

    when (tag) {
      -1 -> break@loop
      else -> tagHandler(tag)
    }
  }
  endMessage(startPosition)
  // Returns an empty ByteString, not the bytes that were read.
  return ByteString.EMPTY
}

fun ProtoReader.readUnknownField(tag: Int) {
  // Unknown fields are ignored.
}
