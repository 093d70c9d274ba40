/*
 * Thin static wrappers over Paint. hasGlyph forwards through GlyphApi. setBlendMode maps a
 * BlendModeCompat to a platform BlendMode through BlendModeMapper, then sets it through
 * BlendModeApi.
 */
package com.calvatro;

import android.graphics.BlendMode;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.graphics.BlendModeCompat;

public final class PaintCompat {
    private static final ThreadLocal<ValuePair<Rect, Rect>> rectCache = new ThreadLocal<>();

    public static boolean hasGlyph(Paint paint, String text) {
        return GlyphApi.hasGlyph(paint, text);
    }

    static class GlyphApi {
        static boolean hasGlyph(Paint paint, String string) {
            return paint.hasGlyph(string);
        }
    }

    public static boolean setBlendMode(Paint paint, BlendModeCompat blendMode) {
        // A null mode is passed on as null to clear the blend mode, and the method returns true in
        // every case.
        BlendModeApi.setBlendMode(paint, blendMode != null ? BlendModeMapper.toBlendMode(blendMode) : null);
        return true;
    }

    static class BlendModeApi {
        static void setBlendMode(Paint paint, Object blendMode) {
            paint.setBlendMode((BlendMode) blendMode);
        }
    }
}
