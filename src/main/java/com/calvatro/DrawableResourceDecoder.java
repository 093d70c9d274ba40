/*
 * Glide decoder that accepts every Drawable and wraps it unchanged, ignoring the requested width,
 * height and options.
 */
package com.calvatro;

import android.graphics.drawable.Drawable;

public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {
   public boolean handles(Drawable drawable, Options options) {
      return true;
   }

   public Resource<Drawable> decode(Drawable drawable, int width, int height, Options options) {
      return DrawableResource.wrap(drawable);
   }
}
