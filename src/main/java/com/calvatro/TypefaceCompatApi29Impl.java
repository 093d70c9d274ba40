/*
 * Builds Typefaces with the android.graphics.fonts API from four sources: resource entries of a
 * family (a), content-provider font files (b), several file groups with the first as base and the
 * rest as fallbacks (c), and a single resource id (d). Each path gathers Font objects into a
 * FontFamily and wraps it in Typeface.CustomFallbackBuilder. e and g pick the family member whose
 * style best matches the requested BOLD and ITALIC flags. A font that fails with IOException is
 * skipped, while an empty family or any other exception yields null.
 */
package com.calvatro;

public class TypefaceCompatApi29Impl extends up2 {
    private static final java.lang.String TAG = "TypefaceCompatApi29Impl";

    /**
     * Scores style distance, where lower is closer: the weight difference divided by 100 with
     * integer division, plus 2 when the slants differ. Wanting 700 upright against 400 italic
     * gives 300 / 100 + 2 = 5.
     */
    private static int g(android.graphics.fonts.FontStyle x, android.graphics.fonts.FontStyle y) {
        return java.lang.Math.abs(x.getWeight() - y.getWeight()) / 100
                + (x.getSlant() == y.getSlant() ? 0 : 2);
    }

    /**
     * Maps the flags to weight 700 or 400 and to italic or upright slant. It then scans from font
     * 0, keeping the first lowest score, so ties go to the earlier font. Index 0 always exists
     * because every family here is built from a first font.
     */
    private android.graphics.fonts.Font e(android.graphics.fonts.FontFamily family, int style) {
        final android.graphics.fonts.FontStyle wantedStyle = new android.graphics.fonts.FontStyle(
                (style & android.graphics.Typeface.BOLD) != 0 ? android.graphics.fonts.FontStyle.FONT_WEIGHT_BOLD
                        : android.graphics.fonts.FontStyle.FONT_WEIGHT_NORMAL,
                (style & android.graphics.Typeface.ITALIC) != 0
                        ? android.graphics.fonts.FontStyle.FONT_SLANT_ITALIC
                        : android.graphics.fonts.FontStyle.FONT_SLANT_UPRIGHT);

        android.graphics.fonts.Font bestFont = family.getFont(0);
        int bestScore = g(wantedStyle, bestFont.getStyle());

        for (int i = 1; i < family.getSize(); ++i) {
            android.graphics.fonts.Font candidate = family.getFont(i);
            int score = g(wantedStyle, candidate.getStyle());
            if (score < bestScore) {
                bestFont = candidate;
                bestScore = score;
            }
        }

        return bestFont;
    }

    /**
     * Opens each entry's d() read-only with the cancellation signal and builds a Font from its e()
     * weight, f() italic flag and c() collection index. A null descriptor or an IOException drops
     * only that entry, and try-with-resources closes each descriptor at the end of its iteration.
     * Returns null when no entry loaded.
     */
    private static android.graphics.fonts.FontFamily f(
            android.os.CancellationSignal signal,
            wn0.b[] fonts,
            android.content.ContentResolver contentResolver) {
        android.graphics.fonts.FontFamily.Builder builder = null;

        for (wn0.b font : fonts) {
            try (android.os.ParcelFileDescriptor fileDescriptor =
                    contentResolver.openFileDescriptor(font.d(), "r", signal)) {

                if (fileDescriptor != null) {
                    android.graphics.fonts.Font builtFont = new android.graphics.fonts.Font.Builder(fileDescriptor)
                            .setWeight(font.e())
                            .setSlant(font.f() ? android.graphics.fonts.FontStyle.FONT_SLANT_ITALIC : android.graphics.fonts.FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(font.c())
                            .build();

                    if (builder == null) {
                        builder = new android.graphics.fonts.FontFamily.Builder(builtFont);
                    } else {
                        builder.addFont(builtFont);
                    }
                }
            } catch (java.io.IOException e) {
                android.util.Log.w(TAG, "Font load failed", e);
            }
        }

        return builder == null ? null : builder.build();
    }

    @Override
    public android.graphics.Typeface a(
            android.content.Context context,
            vn0.c family,
            android.content.res.Resources resources,
            int style) {
        try {
            android.graphics.fonts.FontFamily.Builder familyBuilder = null;
            // Each entry supplies a resource id, weight, italic flag, collection index and
            // variation settings; entries whose resource cannot be read are skipped.
            for (final vn0.d entry : family.a()) {
                try {
                    android.graphics.fonts.Font font = new android.graphics.fonts.Font.Builder(resources, entry.a())
                            .setWeight(entry.d())
                            .setSlant(entry.e() ? android.graphics.fonts.FontStyle.FONT_SLANT_ITALIC : android.graphics.fonts.FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(entry.b())
                            .setFontVariationSettings(entry.c())
                            .build();

                    if (familyBuilder == null) {
                        familyBuilder = new android.graphics.fonts.FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (java.io.IOException e) {
                    // Skip invalid font resources.
                }
            }

            if (familyBuilder == null) {
                return null;
            }

            final android.graphics.fonts.FontFamily fontFamily = familyBuilder.build();

            return new android.graphics.Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(e(fontFamily, style).getStyle())
                    .build();
        } catch (Exception e) {
            android.util.Log.w(TAG, "Font load failed", e);
        }

        return null;
    }

    @Override
    public android.graphics.Typeface b(
            android.content.Context context,
            android.os.CancellationSignal signal,
            wn0.b[] fonts,
            int style) {
        android.content.ContentResolver contentResolver = context.getContentResolver();

        try {
            final android.graphics.fonts.FontFamily family = f(signal, fonts, contentResolver);
            if (family == null) {
                return null;
            }

            return new android.graphics.Typeface.CustomFallbackBuilder(family)
                    .setStyle(e(family, style).getStyle())
                    .build();
        } catch (Exception e) {
            android.util.Log.w(TAG, "Font load failed", e);
        }

        return null;
    }

    @Override
    public android.graphics.Typeface c(
            android.content.Context context,
            android.os.CancellationSignal signal,
            java.util.List<wn0.b[]> fonts,
            int style) {
        android.content.ContentResolver contentResolver = context.getContentResolver();

        try {
            // The first group must load, or the whole result is null. An empty list throws, and
            // the catch below turns that into null.
            final android.graphics.fonts.FontFamily baseFamily = f(signal, fonts.get(0), contentResolver);
            if (baseFamily == null) {
                return null;
            }

            android.graphics.Typeface.CustomFallbackBuilder builder =
                    new android.graphics.Typeface.CustomFallbackBuilder(baseFamily);

            // Later groups are added in list order as fallbacks, omitting any that load nothing.
            // The style match uses the base family only.
            for (int i = 1; i < fonts.size(); ++i) {
                final android.graphics.fonts.FontFamily fallbackFamily =
                        f(signal, fonts.get(i), contentResolver);
                if (fallbackFamily != null) {
                    builder.addCustomFallback(fallbackFamily);
                }
            }

            return builder
                    .setStyle(e(baseFamily, style).getStyle())
                    .build();
        } catch (Exception e) {
            android.util.Log.w(TAG, "Font load failed", e);
        }

        return null;
    }

    @Override
    public android.graphics.Typeface d(
            android.content.Context context,
            android.content.res.Resources resources,
            int id,
            String path,
            int style) {
        try {
            // The style comes from the loaded font itself, not from the style argument.
            final android.graphics.fonts.Font font = new android.graphics.fonts.Font.Builder(resources, id).build();
            final android.graphics.fonts.FontFamily family = new android.graphics.fonts.FontFamily.Builder(font).build();

            return new android.graphics.Typeface.CustomFallbackBuilder(family)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            android.util.Log.w(TAG, "Font load failed", e);
        }

        return null;
    }
}
