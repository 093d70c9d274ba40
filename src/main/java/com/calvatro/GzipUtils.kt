/*
 * Wraps okio sinks, sources, files and streams in short extension helpers, and uses them to gzip
 * and ungzip whole byte arrays in memory.
 */
package com.calvatro

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.GzipSink
import okio.GzipSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

//ByteString
val ByteString.sizes
    get() = size
//①核心对象的构造（各种sink，source的获得）

// （1）Sink扩展
fun Sink.toBuffer(): BufferedSink = buffer()
fun Sink.toGzip() = GzipSink(this)

// （2）Source扩展
fun Source.toBuffer(): BufferedSource = buffer()
fun Source.toGzip() = GzipSource(this)

// （3）File扩展
fun File.toSink() = sink()
fun File.toSource() = source()

// （4）OutputStream扩展
fun OutputStream.toSkin() = sink()

// （5）InputStream扩展
fun InputStream.toSource() = source()

// (1)give byteArray gzip function
fun ByteArray.gzip(): ByteArray {
    // The input size only sets the initial capacity; the stream grows as compressed output needs.
    return ByteArrayOutputStream(this.size).use { byteOutputStream ->
        byteOutputStream.toSkin().toGzip().toBuffer().use {
            it.write(this)
        }
        // Read after the inner use block has closed the gzip sink, so the gzip trailer is already
        // written.
        byteOutputStream.toByteArray()
    }
}

// (2)give byteArray gunzip function
fun ByteArray.unGzip(): ByteArray {
    val source = GzipSource(ByteArrayInputStream(this).source()).buffer()
    // Reads until the end of the gzip data, inflating all of it into one array.
    val bytes = source.readByteArray()
    source.close()
    return bytes
}
