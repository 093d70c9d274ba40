/*
 * Turns an image from a content Uri or a byte array into a Bitmap sized down for a target
 * container, then rotates it to match its EXIF orientation. decodeBitmapFromUri and
 * decodeBitmapFromBytes use ImageDecoder, with a header callback that sets the allocator and
 * sample size before any pixels are decoded. decodeSampledBitmap and the last fallback of
 * decodeScaledBitmap use BitmapFactory instead. decodeScaledBitmap tries three sources in order:
 * the EXIF thumbnail, then ImageDecoder on the full Uri, then a two-pass BitmapFactory decode.
 * Each path ends in getExifRotation and rotateBitmap.
 */
@file:JvmName("ImageLoadUtils")

package com.oplus.support.dmp.aiask.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import com.oplus.dmp.sdk.common.log.Logger
import androidx.exifinterface.media.ExifInterface
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.io.AccessDeniedException
import kotlin.math.max

// Decode bitmap from uri
fun decodeBitmapFromUri(context: Context, uri: Uri, containerWidth: Int, containerHeight: Int): Bitmap? {
    // Only an IOException becomes null; other exceptions reach the caller. Container sizes must be
    // positive, because a zero size makes the integer division in configureDecoder throw
    // ArithmeticException.
    return try {
        val source = ImageDecoder.createSource(context.contentResolver, uri)
        ImageDecoder.decodeBitmap(source) { decoder: ImageDecoder, info: ImageDecoder.ImageInfo, _: ImageDecoder.Source ->
            configureDecoder(containerWidth, containerHeight, decoder, info)
        }
    } catch (e: IOException) {
        Logger.e("ImgLoadUtil", "Failed to decode image", e)
        null
    }
}

fun decodeBitmapFromBytes(imageData: ByteArray, containerWidth: Int, containerHeight: Int): Bitmap? {
    return try {
        val source = ImageDecoder.createSource(imageData, 0, imageData.size)
        ImageDecoder.decodeBitmap(source) { decoder: ImageDecoder, info: ImageDecoder.ImageInfo, _: ImageDecoder.Source ->
            configureDecoderForBytes(containerWidth, containerHeight, decoder, info)
        }
    } catch (e: IOException) {
        Logger.e("ImgLoadUtil", "Failed to decode image", e)
        null
    }
}

private fun configureDecoderForBytes(containerWidth: Int, containerHeight: Int, 
                                   decoder: ImageDecoder, info: ImageDecoder.ImageInfo) {
    // A software allocator keeps the pixels in ordinary memory, so later Bitmap.createBitmap
    // rotation can read them.
    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE

    // Calculate inSampleSize
    val inSampleSize = max(
        info.size.width / containerWidth,
        info.size.height / containerHeight
    )

    // Integer division rounds down. For example, 4000x3000 in a 1000x1000 container gives max(4,
    // 3) = 4, about 1000x750. An image of 1900 by 1900 gives 1, so no sampling is done and the
    // result can be almost twice the container size.
    if (inSampleSize > 1) {
        decoder.setTargetSampleSize(inSampleSize)
    }
}

private fun configureDecoder(containerWidth: Int, containerHeight: Int, decoder: ImageDecoder, info: ImageDecoder.ImageInfo) {
    // The same sizing rule as configureDecoderForBytes, applied to images decoded from a Uri.
    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE

    // Calculate inSampleSize
    val inSampleSize = max(
        info.size.width / containerWidth,
        info.size.height / containerHeight
    )

    if (inSampleSize > 1) {
        decoder.setTargetSampleSize(inSampleSize)
    }
}

fun decodeSampledBitmap(context: Context, uri: Uri, inSampleSize: Int): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        // Reading EXIF uses up the stream, so a second stream is opened below for the pixels. If
        // this first open returns null, the method returns null without logging.
        val orientation = getExifRotation(
            (context.contentResolver.openInputStream(uri) ?: return null).use { ExifInterface(it) }
        )

        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream == null) {
            Logger.d("ImgLoadUtil", "cannot open file:" + Logger.pii(uri))
            return null
        }
        // The caller's inSampleSize is passed through unchanged, and BitmapFactory treats values
        // below 1 as 1.
        bitmap = BitmapFactory.decodeStream(inputStream, null, options)
        if (bitmap == null) {
            return null
        }
        inputStream.close()
        bitmap = rotateBitmap(orientation, bitmap)
    } catch (_: AccessDeniedException) {
        Logger.w("ImgLoadUtil", "no access to uri")
    } catch (_: FileNotFoundException) {
        Logger.w("ImgLoadUtil", "not find file")
    }
    return bitmap
}

/**
 * Decodes a bitmap from the uri, sampled down to fit the given container size.
 */
fun decodeScaledBitmap(
        context: Context,
        uri: Uri,
        containerWidth: Int,
        containerHeight: Int
): Bitmap? {
    // Both catch branches return this variable, which holds a bitmap only if a BitmapFactory
    // decode below had already assigned one.
    var bitmap: Bitmap? = null
    return try {
        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream == null) {
            return null
        }
        
        // This reader supplies both the thumbnail and the orientation for every path below,
        // including the ones that reopen the Uri.
        val exifReader = ExifInterface(inputStream)
        val thumbnailBytes = exifReader.getThumbnailBytes()
        
        if (thumbnailBytes != null) {
            // This local shadows the outer bitmap. A thumbnail that fails to decode falls through
            // to the full-image paths.
            val bitmap = decodeBitmapFromBytes(thumbnailBytes, containerWidth, containerHeight)
            if (bitmap != null) {
                inputStream.close()
                return rotateBitmapByExif(bitmap, exifReader)
            }
        }
        
        inputStream.close()
        // The second attempt reopens the Uri and decodes the full image with ImageDecoder. It
        // returns null only when that decode threw an IOException.
        val decodeFromUri = decodeBitmapFromUri(context, uri, containerWidth, containerHeight)
        if (decodeFromUri != null) {
            return rotateBitmapByExif(decodeFromUri, exifReader)
        }
        
        // In the last fallback, the first pass decodes only the bounds. It reads the thumbnail
        // bytes if they exist, and otherwise the Uri.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        if(thumbnailBytes == null){
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                Logger.d("ImgLoadUtil", "cannot open file:" + Logger.pii(uri))
                return null
            }
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()
        }
        else{
            BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.size, options)
        }
        val width: Int = options.outWidth
        val height: Int = options.outHeight
        var inSampleSize = 1
        // The sample size doubles while both scaled sides still reach the container. For 4000x3000
        // in 1000x1000, it goes 1, 2, then 4, where 750 is below 1000, so it stops at 4. If the
        // bounds pass failed, outWidth and outHeight are -1 and the sample size stays 1.
        if (height > containerHeight || width > containerWidth) {
            while (height / inSampleSize >= containerHeight
                    && width / inSampleSize >= containerWidth) {
                inSampleSize *= 2
            }
        }
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false

        if(thumbnailBytes == null) {
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                Logger.d("ImgLoadUtil", "cannot open file:" + Logger.pii(uri))
                return null
            }
            bitmap = BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()
        }
        else{
            bitmap = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.size, options)
        }
        if (bitmap == null) {
            Logger.d("ImgLoadUtil", "cannot open file:" + Logger.pii(uri))
            return null
        }
        rotateBitmapByExif(bitmap, exifReader)
    } catch (_: AccessDeniedException) {
        Logger.w("ImgLoadUtil", "no access to uri")
        bitmap
    } catch (_: FileNotFoundException) {
        Logger.w("ImgLoadUtil", "not find file")
        bitmap
    }
}

/**
 * Gets the orientation of the image from EXIF data.
 * 
 * @param exifInterface ExifReader object containing image EXIF data
 * @return Rotation angle (0, 90, 180, or 270 degrees)
 */
fun getExifRotation(exifInterface: ExifInterface): Int {
    // EXIF orientation values: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270, 1 = normal
    return when (exifInterface.getAttributeInt(
        "Orientation",
        1
    )) {
        // Only the plain rotations 6, 3 and 8 are mapped. A missing tag defaults to 1, and it
        // returns 0 like the mirrored values 2, 4, 5 and 7, which are left unflipped.
        6 -> 90
        3 -> 180
        8 -> 270
        else -> 0
    }
}

/**
 * Rotates a Bitmap image by a specified number of degrees.
 * 
 * @param degree Rotation angle in degrees
 * @param bitmap Original bitmap to be rotated
 * @return Rotated bitmap, or the original bitmap if rotation angle is 0
 */
fun rotateBitmap(degree: Int, bitmap: Bitmap): Bitmap {
    if (degree != 0) {
        val matrix = Matrix()
        matrix.preRotate(degree.toFloat())
        // createBitmap shifts the matrix so the rotated image lands at the origin. Its width and
        // height swap for 90 and 270, so 400x300 becomes 300x400. The filter flag turns on
        // smoothing, and the input bitmap is left as it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
    return bitmap
}

/**
 * Rotates a bitmap based on EXIF orientation data.
 * 
 * @param bitmap Original bitmap to be rotated
 * @param exifInterface ExifReader object containing image EXIF data
 * @return Rotated bitmap, or the original bitmap if no rotation is needed
 */
fun rotateBitmapByExif(bitmap: Bitmap,  exifInterface: ExifInterface): Bitmap {
    // The orientation is read again from the reader each time, so the caller does not need to keep
    // a rotation value between calls.
    val degree = getExifRotation(exifInterface)
    return rotateBitmap(degree, bitmap)
}
