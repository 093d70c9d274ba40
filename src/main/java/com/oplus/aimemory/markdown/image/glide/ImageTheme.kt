/*
 * Immutable image size and corner radius in dp, created only through Builder, which has no setters
 * and always yields its defaults.
 */
package com.oplus.aimemory.markdown.image.glide

class ImageTheme private constructor(
    val width : Float, val height : Float, val cornerRadius: Float
) {
    override fun toString(): String = "ImageTheme(width=$width, height=$height, cornerRadius=$cornerRadius)"

    class Builder {
        private var width: Float = 106f
        private var height: Float = 106f
        private var cornerRadius : Float = 8f

        fun build(): ImageTheme = ImageTheme(width, height, cornerRadius)
    }

    companion object
}
