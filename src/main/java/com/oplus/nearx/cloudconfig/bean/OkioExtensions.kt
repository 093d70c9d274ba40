/*
 * Thin Kotlin extensions over okio's file, stream, buffer and gzip adapters and the JDK gzip
 * streams; several names are aliases of one another, such as fileSink and sink.
 */
package com.oplus.nearx.cloudconfig.bean

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okio.BufferedSink
import okio.BufferedSource
import okio.GzipSource
import okio.Sink
import okio.Source
import okio.buffer as okioBuffer
import okio.sink as okioSink
import okio.source as okioSource

/* File and stream helpers of the config tasks, over okio. */

fun File.sink(): Sink = okioSink()

fun File.source(): Source = okioSource()

fun InputStream.source(): Source = okioSource()

fun Sink.buffer(): BufferedSink = okioBuffer()

fun Source.buffer(): BufferedSource = okioBuffer()

fun File.fileSink(): Sink = okioSink()

fun File.fileSource(): Source = okioSource()

fun Sink.bufferedSink(): BufferedSink = okioBuffer()

fun Source.bufferedSource(): BufferedSource = okioBuffer()

/** Reads this gzip source as the data it inflates to. */
fun Source.gzipSource(): Source = GzipSource(this)

fun Source.gunzip(): Source = GzipSource(this)

/**
 * use closes the GZIPOutputStream before toByteArray runs, and closing is what writes the gzip
 * trailer; reading the bytes earlier would give incomplete data.
 */
fun ByteArray.gzip(): ByteArray = ByteArrayOutputStream().also { out ->
    GZIPOutputStream(out).use { it.write(this) }
}.toByteArray()

/**
 * Inflates the whole array into memory at once.
 */
fun ByteArray.gunzip(): ByteArray = GZIPInputStream(inputStream()).use { it.readBytes() }
