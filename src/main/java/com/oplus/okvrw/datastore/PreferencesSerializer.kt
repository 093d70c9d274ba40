/*
 * Adapts the stream-based DataStore Serializer interface to the library's okio-based preferences
 * serializer. This lets a multi-process DataStore keep Preferences in the standard preferences
 * file format.
 */
package com.oplus.okvrw.datastore

import androidx.datastore.core.Serializer
import androidx.datastore.preferences.core.Preferences
import java.io.InputStream
import java.io.OutputStream
import okio.buffer
import okio.sink
import okio.source
import androidx.datastore.preferences.core.PreferencesSerializer as PreferencesFileSerializer

/**
 * @suppress
 */
class PreferencesSerializer : Serializer<Preferences> {
    override val defaultValue: Preferences
        get() = PreferencesFileSerializer.defaultValue

    override suspend fun readFrom(input: InputStream): Preferences =
        PreferencesFileSerializer.readFrom(input.source().buffer())

    override suspend fun writeTo(t: Preferences, output: OutputStream) {
        // The buffered sink keeps written bytes until flush pushes them into output; the stream
        // itself is left open.
        val sink = output.sink().buffer()
        PreferencesFileSerializer.writeTo(t, sink)
        sink.flush()
    }
}
