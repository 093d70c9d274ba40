package com.oplus.nearx.protobuff.wire

/** Short name of ProtoReader, as the message classes name it. */
typealias b = ProtoReader

/** Short name of ProtoWriter, as the message classes name it. */
typealias c = ProtoWriter
