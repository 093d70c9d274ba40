/*
 * Chooses the image view target for a requested resource class: Bitmap gets a BitmapTarget, any
 * Drawable subtype gets a DrawableTarget, and anything else is rejected.
 */
package com.calvatro;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageTargetFactory {

    public <Z> ViewBoundTarget<ImageView, Z> createTarget(ImageView imageView, Class<Z> clazz) {
        ViewBoundTarget<ImageView, Z> target;
        if (Bitmap.class.equals(clazz)) {
            target = (ViewBoundTarget<ImageView, Z>) new BitmapTarget(imageView);
        } else if (!Drawable.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException(
                    "Unhandled class: " + clazz + ", try .as*(Class).transcode(ResourceTranscoder)");
        } else {
            target = (ViewBoundTarget<ImageView, Z>) new DrawableTarget(imageView);
        }
        return target;
    }
}
